/*
 * Checks that a GasCoverItem built under Robolectric shows the given formula and name, each in its
 * own text view found by id.
 */
package com.seltatia.gasconverter.view;

import android.widget.TextView;

import com.seltatia.gasconverter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class GasCoverItemTest {

    @Test
    public void showsFormulaAndName() {
        GasCoverItem item = new GasCoverItem(RuntimeEnvironment.getApplication(), "N\u2082", "Nitrogen");
        assertEquals("N\u2082", ((TextView) item.findViewById(R.id.gas_chemical_formula_textView)).getText().toString());
        assertEquals("Nitrogen", ((TextView) item.findViewById(R.id.gas_name_text)).getText().toString());
    }
}
