/*
 * Tests the gas table tab with oxygen picked. Setup opens the second tab and sets the gas spinner.
 * One test picks each temperature and compares the enthalpy, boiling point, volume heading and
 * nine cells with the gas's own table. The other follows the about button into AboutGasActivity.
 */
package com.seltatia.gasconverter.fragment;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import com.seltatia.gasconverter.R;
import com.seltatia.gasconverter.activity.AboutGasActivity;
import com.seltatia.gasconverter.activity.MainActivity;
import com.seltatia.gasconverter.model.Gas;
import com.seltatia.gasconverter.model.GasConverter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GasTableFragmentTest {
    /**
     * The same index serves the spinner and GasConverter.getGasList, so both must keep one order.
     */
    static final int OXYGEN = 13;
    MainActivity activity;

    @Before
    public void openGasTable() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ActionBar bar = activity.getActionBar();
        bar.selectTab(bar.getTabAt(1));
        shadowOf(Looper.getMainLooper()).idle();
        pick(R.id.gas_spinner, OXYGEN);
    }

    void pick(int spinner, int position) {
        ((Spinner) activity.findViewById(spinner)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheSelectedGasAtTheSelectedTemperature() {
        // Temperature position 1 is the 15 °C table, whose volume row is keyed sm3, as the heading
        // shows.
        pick(R.id.temperature_spinner, 1);
        Gas oxygen = GasConverter.getGasList(activity).get(OXYGEN);
        assertEquals("Oxygen", oxygen.getName());
        assertEquals("213 kJ/kg", text(R.id.enthalpy_value_textView));
        assertEquals("-183.0 °C", text(R.id.boiling_value_textView));
        assertEquals("sm3", text(R.id.nm3TitleLabel));
        Map<String, String[]> table = oxygen.getGasTable("15 °C");
        // One row per table key: volume, liquid and mass, each with three cells.
        int[][] cells = {
                {R.id.gasTable_nm3_row1, R.id.gasTable_nm3_row2, R.id.gasTable_nm3_row3},
                {R.id.gasTable_liquid_row1, R.id.gasTable_liquid_row2, R.id.gasTable_liquid_row3},
                {R.id.gasTable_kg_row1, R.id.gasTable_kg_row2, R.id.gasTable_kg_row3}};
        String[] keys = {"sm3", "liquid", "kg"};
        for (int column = 0; column < 3; column++) {
            for (int row = 0; row < 3; row++) {
                // The cell in row r+1 must show index r of that key's string array, so the layout
                // ids map array positions 0 to 2 onto rows 1 to 3.
                assertEquals(table.get(keys[column])[row], text(cells[column][row]));
            }
        }
        // Also pins one literal value, so a change in the data file is caught and not just
        // mirrored on both sides.
        assertEquals("1.355", text(R.id.gasTable_kg_row1));

        // Position 2 is 20 °C keyed m3, and position 0 is 0 °C keyed nm3. The volume key and
        // heading change with the temperature.
        pick(R.id.temperature_spinner, 2);
        assertEquals("m3", text(R.id.nm3TitleLabel));
        assertEquals(oxygen.getGasTable("20 °C").get("m3")[2], text(R.id.gasTable_nm3_row3));
        pick(R.id.temperature_spinner, 0);
        assertEquals("nm3", text(R.id.nm3TitleLabel));
        assertEquals(oxygen.getGasTable("0 °C").get("nm3")[2], text(R.id.gasTable_nm3_row3));
    }

    @Test
    public void aboutButtonDescribesTheSelectedGas() {
        activity.findViewById(R.id.gas_about_button).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutGasActivity.class.getName(), started.getComponent().getClassName());
        // Built from the captured intent. The activity reads the gas from the fragment's static
        // selection, so oxygen must still be selected.
        AboutGasActivity about = Robolectric.buildActivity(AboutGasActivity.class, started).setup().get();
        assertEquals("Oxygen", about.getTitle().toString());
        assertEquals(activity.getString(R.string.gaslist_oxygen_description),
                ((TextView) about.findViewById(R.id.about_gas)).getText().toString());
    }
}
