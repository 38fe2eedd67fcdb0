/*
 * Unit tests of the conversion model against the bundled data. A plain Activity is the context for
 * parsing and for alerts, and nitrogen is taken at index 12. convert calls calculateGas with both
 * sides at 0 °C and 1.013 bar, so only the units matter. Expected values are written as formulas,
 * with gas table entries read through table where the factor is data.
 */
package com.seltatia.gasconverter.model;

import android.app.Activity;
import android.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.Map;

import static com.seltatia.gasconverter.model.GasConverterConstants.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GasConverterTest {
    /**
     * Absolute tolerance for doubles; a few checks widen it where the values are large or come
     * from table data.
     */
    static final double EPS = 1e-9;
    Activity activity;
    Gas nitrogen;

    @Before
    public void load() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        nitrogen = GasConverter.getGasList(activity).get(12);
    }

    static Unit unit(String name, String state) {
        Unit unit = new Unit();
        unit.setName(name);
        unit.setState(state);
        return unit;
    }

    double convert(Gas gas, Unit from, Unit to, double value) {
        // As these tests use it, the arguments after the value are from temperature, to
        // temperature, from pressure, to pressure and the context for alerts.
        return GasConverter.calculateGas(gas, from, to, value, 0, 0, 1.013, 1.013, activity);
    }

    double table(String temperature, String row, int column) {
        // The row names the target quantity and the column the source: 0 per nm³, 1 per litre, 2
        // per kg. For example, row kg, column 0 is kg per nm³.
        return Double.parseDouble(nitrogen.getGasTable(temperature).get(row)[column]);
    }

    @Test
    public void parserReadsAllGasesAndUnits() {
        List<Gas> gases = GasConverterJSONParser.getGasList(activity);
        List<Unit> units = GasConverterJSONParser.getUnitList(activity);
        assertEquals(15, gases.size());
        assertEquals(14, units.size());
        assertEquals("Nitrogen", nitrogen.getName());
        assertEquals(N2, nitrogen.getChemicalFormula());
        for (Gas gas : gases) {
            for (String t : GasConverter.getTemperatureList()) {
                Map<String, String[]> table = gas.getGasTable(t);
                // Every gas needs exactly three rows at each listed temperature.
                assertEquals(gas.getName() + " " + t, 3, table.size());
            }
        }
        assertEquals(UNIT_NM3, units.get(0).getName());
        assertEquals(GASEOUS, units.get(0).getState());
        assertEquals("nm³ (0 °C, 1.013 bar)", units.get(0).getLocalizedName());
        // SOLID is the state these tests give mass units.
        assertEquals(SOLID, units.get(13).getState());
    }

    @Test
    public void volumeUnitsConvertBothWays() {
        Unit nm3 = unit(UNIT_NM3, GASEOUS);
        // nm³ to sm³ at 15 °C scales by the ratio of absolute temperatures: 288.15 / 273.15 ≈
        // 1.0549.
        assertEquals(288.15 / 273.15, convert(nitrogen, nm3, unit(UNIT_SM3_15, GASEOUS), 1), EPS);
        assertEquals(2 * 288.75 / 273.15, convert(nitrogen, nm3, unit(UNIT_SM3_15_6, GASEOUS), 2), EPS);
        assertEquals(273.15 / 293.15, convert(nitrogen, unit(UNIT_SM3_20, GASEOUS), nm3, 1), EPS);
        // One scf is 0.026288 nm³ and one mmscf is a million scf. So 1 mmscf is 26288 nm³, and a
        // million nm³ is 1 / 0.026288 ≈ 38.04 mmscf.
        assertEquals(1 / 0.026288, convert(nitrogen, nm3, unit(UNIT_SCF, GASEOUS), 1), EPS);
        assertEquals(0.026288, convert(nitrogen, unit(UNIT_SCF, GASEOUS), nm3, 1), EPS);
        assertEquals(26288, convert(nitrogen, unit(UNIT_MM_SCF, GASEOUS), nm3, 1), 1e-6);
        assertEquals(1 / 0.026288, convert(nitrogen, nm3, unit(UNIT_MM_SCF, GASEOUS), 1e6), EPS);
    }

    @Test
    public void am3UsesItsOwnPressureAndTemperature() {
        Unit nm3 = unit(UNIT_NM3, GASEOUS);
        Unit am3 = unit(UNIT_AM3, GASEOUS);
        // Into am³ at 20 °C and 2.026 bar: 293.15 / 273.15 × 1.013 / 2.026 ≈ 1.0732 × 0.5 ≈ 0.537.
        assertEquals(293.15 / 273.15 * 0.5,
                GasConverter.calculateGas(nitrogen, nm3, am3, 1, 0, 20, 1.013, 2.026, activity), EPS);
        assertEquals(1 / 293.15 * 273.15 / 1.013 * 2.026,
                GasConverter.calculateGas(nitrogen, am3, nm3, 1, 20, 0, 2.026, 1.013, activity), EPS);
        // The kg factor follows the target's temperature, so an am3 source at 15 °C keeps the 0 °C table
        Unit kg = unit(UNIT_KG, SOLID);
        // The am³ source at 15 °C is scaled by 273.15 / 288.15 ≈ 0.948, then the 0 °C kg factor
        // applies.
        assertEquals(273.15 / 288.15 * table(TEMPERATURE_0, "kg", 0),
                GasConverter.calculateGas(nitrogen, am3, kg, 1, 15, 0, 1.013, 1.013, activity), EPS);
    }

    @Test
    public void liquidAndMassUnitsUseTheGasTable() {
        Unit nm3 = unit(UNIT_NM3, GASEOUS);
        double litresPerNm3 = table(TEMPERATURE_0, "liquid", 0);
        double kgPerNm3 = table(TEMPERATURE_0, "kg", 0);
        assertEquals(2 * litresPerNm3, convert(nitrogen, nm3, unit(UNIT_LITER, LIQUID), 2), EPS);
        // The reverse direction uses the table's nm3 row, not the reciprocal of the liquid factor.
        assertEquals(2 * table(TEMPERATURE_0, "nm3", 1), convert(nitrogen, unit(UNIT_LITER, LIQUID), nm3, 2), EPS);
        // A US gallon is 3.7854 L and a UK gallon 4.54609 L. A metric ton is 1000 kg, a short ton
        // 907.18474 kg and a pound 0.4536 kg.
        assertEquals(litresPerNm3 / 3.7854, convert(nitrogen, nm3, unit(UNIT_GALLON_US, LIQUID), 1), EPS);
        assertEquals(4.54609 * table(TEMPERATURE_0, "nm3", 1), convert(nitrogen, unit(UNIT_GALLON_UK, LIQUID), nm3, 1), EPS);
        assertEquals(2 * kgPerNm3, convert(nitrogen, nm3, unit(UNIT_KG, SOLID), 2), EPS);
        assertEquals(2 * table(TEMPERATURE_0, "nm3", 2), convert(nitrogen, unit(UNIT_KG, SOLID), nm3, 2), EPS);
        assertEquals(kgPerNm3 / 1000, convert(nitrogen, nm3, unit(UNIT_TON_METRICS, SOLID), 1), EPS);
        assertEquals(kgPerNm3 / 907.18474, convert(nitrogen, nm3, unit(UNIT_TON_SHORT_US, SOLID), 1), EPS);
        assertEquals(0.4536 * table(TEMPERATURE_0, "nm3", 2), convert(nitrogen, unit(UNIT_LBS, SOLID), nm3, 1), EPS);
        assertEquals(table(TEMPERATURE_0, "kg", 1), convert(nitrogen, unit(UNIT_LITER, LIQUID), unit(UNIT_KG, SOLID), 1), 1e-3);
    }

    @Test
    public void co2AndAcetyleneRefuseLiquidUnitsAndUnknownUnitsGiveZero() {
        List<Gas> gases = GasConverter.getGasList(activity);
        Unit nm3 = unit(UNIT_NM3, GASEOUS);
        // Index 4 is CO2. A litre source yields NaN and shows an alert on the passed activity,
        // which is dismissed so the next check sees a fresh one.
        assertTrue(Double.isNaN(convert(gases.get(4), unit(UNIT_LITER, LIQUID), nm3, 1)));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        assertTrue(Double.isNaN(convert(gases.get(0), nm3, unit(UNIT_GALLON_UK, LIQUID), 1)));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals(C2H2, gases.get(0).getChemicalFormula());
        // the refusal is for liquids only
        assertEquals(2 * Double.parseDouble(gases.get(4).getGasTable(TEMPERATURE_0).get("kg")[0]),
                convert(gases.get(4), nm3, unit(UNIT_KG, SOLID), 2), EPS);
        // An unknown unit name gives exactly 0.0 rather than NaN or an error.
        assertEquals(0.0, convert(nitrogen, nm3, unit("furlong", GASEOUS), 1), 0);
    }
}
