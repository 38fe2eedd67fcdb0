/*
 * Converts a quantity of one gas between standard, normal and actual gas volumes, liquid volumes
 * and masses, going through nm3 as the common step. calculateGas first turns away CO2 and C2H2
 * with liter or gallon units by showing a shared alert and returning NaN; then
 * calculateNm3fromUnit turns the input into nm3, and the target branch scales it out. Liquid and
 * mass units need a per-gas factor from getConversionValue, which picks a table in Gas by exact
 * temperature and a row and column by the state change. Gas and unit lists come from
 * GasConverterJSONParser.
 */
package com.seltatia.gasconverter.model;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.seltatia.gasconverter.R;

import java.util.List;
import java.util.Map;

public class GasConverter {
    /**
     * Three labels are offered here, although Gas also holds tables for 15.6 °C and 21.1 °C.
     */
    private static String[] temperatureValues = {GasConverterConstants.TEMPERATURE_0, GasConverterConstants.TEMPERATURE_15, GasConverterConstants.TEMPERATURE_20};
    /**
     * Static state shared by all calls: the alert and the context it was built with, both cleared
     * by its OK button.
     */
    private static AlertDialog alertDialog;
    private static Context alertDialogContext;


    /**
     * Returns the same array each time, so a caller that changes an element changes it for every
     * later caller.
     */
    public static String[] getTemperatureList() {
        return temperatureValues;
    }

    public static List<Gas> getGasList(Context context) {
        return GasConverterJSONParser.getGasList(context);
    }

    public static List<Unit> getUnitList(Context context) {
        return GasConverterJSONParser.getUnitList(context);
    }


    public static double calculateGas(Gas fromGas, Unit fromUnit, Unit toUnit, double fromValue,
                                      double temperatureFrom, double temperatureTo,
                                      double pressureFrom, double pressureTo, Context context) {

        // Compared with the formula text, so these constants must equal the loaded formulas
        // character for character; a match with a liter or gallon unit on either side ends with
        // the alert and NaN.
        if (fromGas.getChemicalFormula().equals(GasConverterConstants.CO2) || fromGas.getChemicalFormula().equals(GasConverterConstants.C2H2)) {
            String fromUnitName = fromUnit.getName();
            String toUnitName = toUnit.getName();
            if (fromUnitName.equals(GasConverterConstants.UNIT_LITER) || fromUnitName.equals(GasConverterConstants.UNIT_GALLON_UK) || fromUnitName.equals(GasConverterConstants.UNIT_GALLON_US)
                    || toUnitName.equals(GasConverterConstants.UNIT_LITER) || toUnitName.equals(GasConverterConstants.UNIT_GALLON_UK) || toUnitName.equals(GasConverterConstants.UNIT_GALLON_US)) {
                showAlertDialog(context);
                return Double.NaN;
            }
        }

        // Factor from gas to the target unit's state, taken from the table chosen by the target's
        // temperature.
        double conversionValue = getConversionValue(temperatureTo, GasConverterConstants.GASEOUS, toUnit.getState(), fromGas);

        // Every from unit passes through nm3 before the target branch below.
        double nm3value = calculateNm3fromUnit(fromUnit, fromGas, fromValue, temperatureFrom, pressureFrom);
        String toUnitName = toUnit.getName();
        if (toUnitName.equals(GasConverterConstants.UNIT_NM3)) {
            return nm3value * 1;
        } else if (toUnitName.equals(GasConverterConstants.UNIT_SM3_15)) {
            // Ratios of absolute temperatures; 10 nm3 to sm3_15 gives 10 × 288.15 / 273.15 ≈
            // 10.549.
            return nm3value * 288.15 / 273.15;
        } else if (toUnitName.equals(GasConverterConstants.UNIT_SM3_15_6)) {
            return nm3value * 288.75 / 273.15;
        } else if (toUnitName.equals(GasConverterConstants.UNIT_SM3_20)) {
            return nm3value * 293.15 / 273.15;
        } else if (toUnitName.equals(GasConverterConstants.UNIT_AM3)) {
            // Scales from 0 °C and 1.013 bar to the given temperature and pressure; 10 nm3 at 20
            // °C and 2.026 bar gives 10 × 293.15 / 273.15 × 0.5 ≈ 5.366. A pressureTo of 0 gives
            // infinity.
            return nm3value * (273.15 + temperatureTo) / 273.15 * (1.013 / pressureTo);
        } else if (toUnitName.equals(GasConverterConstants.UNIT_SCF)) {
            // 0.026288 nm3 per scf, so 1 nm3 ≈ 38.04 scf; mmscf divides by a further million.
            return nm3value / 0.026288;
        } else if (toUnitName.equals(GasConverterConstants.UNIT_MM_SCF)) {
            return nm3value / 0.026288 / 1000000;
        } else if (toUnitName.equals(GasConverterConstants.UNIT_LITER)) {
            // Liter and kg use the same factor; which row it came from depends on
            // toUnit.getState(), not on the unit name.
            return nm3value * conversionValue;
        } else if (toUnitName.equals(GasConverterConstants.UNIT_GALLON_US)) {
            // Liters per gallon: 3.7854 for US, 4.54609 for UK.
            return nm3value * conversionValue / 3.7854;
        } else if (toUnitName.equals(GasConverterConstants.UNIT_GALLON_UK)) {
            return nm3value * conversionValue / 4.54609;
        } else if (toUnitName.equals(GasConverterConstants.UNIT_KG)) {
            return nm3value * conversionValue;
        } else if (toUnitName.equals(GasConverterConstants.UNIT_TON_METRICS)) {
            // Ton, short ton and pound are divided out of kilograms at 1000, 907.18474 and 0.4536
            // kg each.
            return nm3value * conversionValue / 1000;
        } else if (toUnitName.equals(GasConverterConstants.UNIT_TON_SHORT_US)) {
            return nm3value * conversionValue / 907.18474;
        } else if (toUnitName.equals(GasConverterConstants.UNIT_LBS)) {
            return nm3value * conversionValue / 0.4536;
        }
        // An unknown target unit name gives 0.0, not NaN.
        return 0.0;
    }

    /**
     * Inverse of the target branches in calculateGas; e.g. 10 am3 at 20 °C and 2.026 bar gives 10
     * / 293.15 × 273.15 / 1.013 × 2.026 ≈ 18.636 nm3.
     */
    private static double calculateNm3fromUnit(Unit fromUnit, Gas gas, double fromValue, double temperatureFrom, double pressureFrom) {
        // Factor from the from unit's state to gaseous at the from temperature; it is NaN for a
        // gaseous unit, so the branches that use it depend on the unit's state being liquid or
        // solid.
        double conversionHelper = getConversionValue(temperatureFrom, fromUnit.getState(), GasConverterConstants.GASEOUS, gas);
        String fromUnitName = fromUnit.getName();
        if (fromUnitName.equals(GasConverterConstants.UNIT_NM3)) {
            return fromValue * 1;
        } else if (fromUnitName.equals(GasConverterConstants.UNIT_SM3_15)) {
            return fromValue / 288.15 * 273.15;
        } else if (fromUnitName.equals(GasConverterConstants.UNIT_SM3_15_6)) {
            return fromValue / 288.75 * 273.15;
        } else if (fromUnitName.equals(GasConverterConstants.UNIT_SM3_20)) {
            return fromValue / 293.15 * 273.15;
        } else if (fromUnitName.equals(GasConverterConstants.UNIT_AM3)) {
            return fromValue / (273.15 + temperatureFrom) * 273.15 / 1.013 * pressureFrom;
        } else if (fromUnitName.equals(GasConverterConstants.UNIT_SCF)) {
            return fromValue * 0.026288;
        } else if (fromUnitName.equals(GasConverterConstants.UNIT_MM_SCF)) {
            return fromValue * 0.026288 * 1000000;
        } else if (fromUnitName.equals(GasConverterConstants.UNIT_LITER)) {
            return fromValue * conversionHelper;
        } else if (fromUnitName.equals(GasConverterConstants.UNIT_GALLON_US)) {
            return fromValue * 3.7854 * conversionHelper;
        } else if (fromUnitName.equals(GasConverterConstants.UNIT_GALLON_UK)) {
            return fromValue * 4.54609 * conversionHelper;
        } else if (fromUnitName.equals(GasConverterConstants.UNIT_KG)) {
            return fromValue * conversionHelper;
        } else if (fromUnitName.equals(GasConverterConstants.UNIT_TON_METRICS)) {
            return fromValue * conversionHelper * 1000;
        } else if (fromUnitName.equals(GasConverterConstants.UNIT_TON_SHORT_US)) {
            return fromValue * conversionHelper * 907.18474;
        } else if (fromUnitName.equals(GasConverterConstants.UNIT_LBS)) {
            return fromValue * conversionHelper * 0.4536;
        }
        // An unknown from unit name gives 0.0, which every target branch then scales to 0 or to
        // NaN when the factor is NaN.
        return 0.0;
    }

    /**
     * Exact double comparison picks the table: only 15, 15.6, 20 and 21.1 select their own tables,
     * and any other temperature, e.g. 18, keeps the 0 °C table with the nm3 row.
     */
    private static double getConversionValue(double actualTemperature, String fromState, String toState, Gas gas) {
        String temperature = GasConverterConstants.TEMPERATURE_0;
        String unitOfMeasurement = GasConverterConstants.UNIT_NM3;
        if (actualTemperature == 15) {
            temperature = GasConverterConstants.TEMPERATURE_15;
            unitOfMeasurement = GasConverterConstants.UNIT_SM3_15_6;
        } else if (actualTemperature == 15.6) {
            temperature = GasConverterConstants.TEMPERATURE_15_6;
            unitOfMeasurement = GasConverterConstants.UNIT_SM3_15_6;
        } else if (actualTemperature == 20) {
            temperature = GasConverterConstants.TEMPERATURE_20;
            unitOfMeasurement = "m3";
        } else if (actualTemperature == 21.1) {
            temperature = GasConverterConstants.TEMPERATURE_21_1;
            unitOfMeasurement = "m3";
        }
        Map<String, String[]> gasTable = gas.getGasTable(temperature);
        String[] conversionRow;

        // Liquid or solid to gaseous reads the chosen volume row, column 1 for liquid and column 2
        // for solid; gaseous to liquid or solid reads column 0 of the liquid or kg row. A missing
        // table or row throws NullPointerException, and text that is no number throws
        // NumberFormatException.
        if (fromState.equals(GasConverterConstants.LIQUID) && toState.equals(GasConverterConstants.GASEOUS)) {
            Log.d("", GasConverterConstants.LIQUID + " => " + GasConverterConstants.GASEOUS);
            conversionRow = gasTable.get(unitOfMeasurement);
            return Double.valueOf(conversionRow[1]);
        } else if (fromState.equals(GasConverterConstants.SOLID) && toState.equals(GasConverterConstants.GASEOUS)) {
            Log.d("", GasConverterConstants.SOLID + " => " + GasConverterConstants.GASEOUS);
            conversionRow = gasTable.get(unitOfMeasurement);
            return Double.valueOf(conversionRow[2]);
        } else if (fromState.equals(GasConverterConstants.GASEOUS) && toState.equals(GasConverterConstants.LIQUID)) {
            Log.d("", GasConverterConstants.GASEOUS + " => " + GasConverterConstants.LIQUID);
            conversionRow = gasTable.get(GasConverterConstants.LIQUID);
            return Double.valueOf(conversionRow[0]);
        } else if (fromState.equals(GasConverterConstants.GASEOUS) && toState.equals(GasConverterConstants.SOLID)) {
            Log.d("", GasConverterConstants.GASEOUS + " => " + GasConverterConstants.SOLID);
            conversionRow = gasTable.get(GasConverterConstants.UNIT_KG);
            return Double.valueOf(conversionRow[0]);
        }
        Log.d("", "unknown state change from " + fromState + " to " + toState);

        // Any other state pair, gaseous to gaseous included, gets NaN.
        return Double.NaN;
    }

    /**
     * The dialog is reused while the same context is passed in; another context, such as a
     * recreated activity, gets a new dialog. Closing it lets go of the dialog and its context.
     */
    private static void showAlertDialog(Context context) {
        if (alertDialog == null || alertDialogContext != context) {
            alertDialogContext = context;
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // Add the buttons
            builder.setTitle(R.string.converter_alert_title);
            // Not cancelable, so only the OK button closes it, and its handler is the one place
            // the static references are cleared.
            builder.setMessage(R.string.converter_alert_text)
                    .setCancelable(false)
                    .setPositiveButton(R.string.converter_alert_okBtn, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            alertDialog = null;
                            alertDialogContext = null;
                        }
                    });
            alertDialog = builder.create();
        }
        alertDialog.show();
    }
}
