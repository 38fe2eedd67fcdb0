/*
 * Drives the converter tab end to end under Robolectric. It picks gases in the gallery, chooses
 * units in the unit dialog, types through the app's own keyboard view with synthetic touches, and
 * reads the result text. Helpers idle the main looper after each action, so dialogs and
 * recalculation finish before assertions run. Expected numbers are rebuilt from the gas table or
 * the am3 formula and formatted with nine decimals. findViews must run again after recreate,
 * because the activity and views are new.
 */
package com.seltatia.gasconverter.fragment;

import android.app.AlertDialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.seltatia.gasconverter.R;
import com.seltatia.gasconverter.activity.MainActivity;
import com.seltatia.gasconverter.model.Gas;
import com.seltatia.gasconverter.model.GasConverter;
import com.seltatia.gasconverter.model.GasConverterConstants;
import com.seltatia.gasconverter.view.CustomKeyboard;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.DecimalFormat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConverterFragmentTest {
    // positions in UnitList.json and GasList.json
    static final int NM3 = 0, AM3 = 4, LITER = 7, KG = 10;
    /**
     * CO2 is one of the gases that refuses liquid units, which the alert checks below rely on.
     */
    static final int CO2 = 4, N2 = 12;

    /**
     * Kept so recreate can rebuild the activity the way a rotation does.
     */
    ActivityController<MainActivity> controller;
    MainActivity activity;
    KeyboardView keyboard;
    EditText value;
    TextView result;

    @Before
    public void launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        findViews();
    }

    void findViews() {
        activity = controller.get();
        // Idles first, so the first tab's fragment is attached before its views are looked up.
        idle();
        keyboard = activity.findViewById(R.id.keyboardview);
        value = activity.findViewById(R.id.value_edit_text);
        result = activity.findViewById(R.id.calc_result);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    void selectGas(int index) {
        Gallery flow = activity.findViewById(R.id.coverFlow_view);
        int position = flow.getSelectedItemPosition();
        // Rounds the current position down to a multiple of 15, the gas count, and adds the index.
        // From position 37 with index 12 this gives 30 + 12 = 42, so the gallery stays in the same
        // block.
        flow.setSelection(position - position % 15 + index);
        idle();
    }

    AlertDialog openUnitDialog(int button, int unit) {
        activity.findViewById(button).performClick();
        idle();
        // The latest dialog is the unit dialog. Its radio group holds one child per unit in
        // UnitList.json order, so unit is a list position.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((RadioGroup) dialog.findViewById(R.id.radio_group_unit)).getChildAt(unit).performClick();
        idle();
        return dialog;
    }

    void chooseUnit(int button, int unit) {
        // The positive button commits the radio choice, and MainActivity then hands a copy of the
        // unit to the converter.
        openUnitDialog(button, unit).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Taps the key with this code on the app's keyboard. */
    void press(int code) {
        // Finds the key by its primary code, so character keys are matched by their char value;
        // for example, '2' is code 50.
        for (Keyboard.Key key : keyboard.getKeyboard().getKeys()) {
            if (key.codes[0] == code) {
                // Aims at the key's centre, offset by the view padding, because key coordinates
                // are relative to the keyboard's content area.
                float x = keyboard.getPaddingLeft() + key.x + key.width / 2f;
                float y = keyboard.getPaddingTop() + key.y + key.height / 2f;
                long now = SystemClock.uptimeMillis();
                // A down followed by an up 20 ms later counts as a tap, which makes the view send
                // the key code to its listener.
                keyboard.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                keyboard.onTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, x, y, 0));
                idle();
                return;
            }
        }
        // Fails when the layout lacks the key, instead of silently typing nothing.
        throw new AssertionError("no key " + code);
    }

    void type(EditText field, String text) {
        // Focus decides which field the keyboard edits, so the field must be focused before the
        // first key.
        field.requestFocus();
        for (char c : text.toCharArray()) {
            press(c);
        }
    }

    static String nine(double d) {
        // Nine fixed decimals, matching the result view; 0.5 becomes 0.500000000.
        return new DecimalFormat("#0.000000000").format(d);
    }

    @Test
    public void convertsTheTypedAmountOfThePickedGas() {
        selectGas(N2);
        Gas nitrogen = GasConverter.getGasList(activity).get(N2);
        assertEquals(nitrogen, ((Gallery) activity.findViewById(R.id.coverFlow_view)).getSelectedItem());
        chooseUnit(R.id.fromUnit_button, NM3);
        chooseUnit(R.id.toUnit_button, KG);
        assertEquals("kg", ((Button) activity.findViewById(R.id.toUnit_button)).getText().toString());
        type(value, "2");
        // Column 0 of the kg row at 0 °C is kg per nm³, the only factor between these two units.
        double kgPerNm3 = Double.parseDouble(nitrogen.getGasTable(GasConverterConstants.TEMPERATURE_0).get("kg")[0]);
        assertEquals(nine(2 * kgPerNm3), result.getText().toString());

        // Clear resets the result to 0, while a lone decimal point shows three dashes for no
        // number.
        press(CustomKeyboard.CodeClear);
        assertEquals("0", result.getText().toString());
        type(value, ".");
        assertEquals("---", result.getText().toString());
        press(CustomKeyboard.CodeClear);

        // The from side is still nm3 from earlier, and CO2 to litres is refused: the result shows
        // dashes and the alert explains why.
        selectGas(CO2);
        chooseUnit(R.id.toUnit_button, LITER);
        type(value, "1");
        assertEquals("---", result.getText().toString());
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals(activity.getString(R.string.converter_alert_text), shadowOf(alert).getMessage().toString());

        // after the activity is recreated, e.g. on rotation, the alert shows on the new one
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // findViews must follow, so the fields point at the rebuilt activity's views. The choices
        // are then made again on the new activity before typing.
        controller.recreate();
        findViews();
        selectGas(CO2);
        chooseUnit(R.id.fromUnit_button, NM3);
        chooseUnit(R.id.toUnit_button, LITER);
        type(value, "1");
        alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        // The alert's context wraps the new activity, so it is shown on the live window and not on
        // the destroyed one.
        assertEquals(activity, ((ContextWrapper) alert.getContext()).getBaseContext());
    }

    @Test
    public void am3ConditionsAreStoredPerSideAndUsed() {
        selectGas(N2);
        chooseUnit(R.id.toUnit_button, NM3);
        // Choosing am3 reveals the pressure and temperature fields in the dialog.
        AlertDialog dialog = openUnitDialog(R.id.fromUnit_button, AM3);
        EditText pressure = dialog.findViewById(R.id.am3_pressure_edittext);
        EditText temperature = dialog.findViewById(R.id.am3_temperature_edittext);
        assertEquals(View.VISIBLE, pressure.getVisibility());
        assertEquals(View.VISIBLE, temperature.getVisibility());

        type(temperature, "20");
        type(pressure, "2.026");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // The values are stored under the from side's preference key only; the to-side key stays
        // absent.
        assertEquals(2.026f, activity.getSharedPreferences(GasConverterConstants.GASCONVERTER_PREFS, 0)
                .getFloat(GasConverterConstants.PREFS_AM3_PRESSURE_FROM, 0), 0);
        assertFalse(activity.getSharedPreferences(GasConverterConstants.GASCONVERTER_PREFS, 0)
                .contains(GasConverterConstants.PREFS_AM3_PRESSURE_TO));
        Button from = activity.findViewById(R.id.fromUnit_button);
        assertEquals("am³\n(20.0 °C, 2.026 bar)", from.getText().toString());
        type(value, "1");
        // Expected result for 1 am³ at 20 °C and 2.026 bar into nm³: 1 / 293.15 × 273.15 / 1.013 ×
        // 2.026, which is about 1.864.
        assertEquals(nine(1 / (273.15 + 20f) * 273.15 / 1.013 * 2.026f), result.getText().toString());

        dialog = openUnitDialog(R.id.fromUnit_button, AM3);
        pressure = dialog.findViewById(R.id.am3_pressure_edittext);
        temperature = dialog.findViewById(R.id.am3_temperature_edittext);
        // Clear restores the defaults instead of emptying the fields: 1.013 for pressure and 0.0
        // for temperature.
        type(pressure, "5");
        press(CustomKeyboard.CodeClear);
        assertEquals("1.013", pressure.getText().toString());
        type(temperature, "7");
        press(CustomKeyboard.CodeClear);
        assertEquals("0.0", temperature.getText().toString());
        ((RadioGroup) dialog.findViewById(R.id.radio_group_unit)).getChildAt(KG).performClick();
        // Cancel discards the kg pick and the cleared fields, so the button, result and stored
        // pressure keep the earlier am3 conditions.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("am³\n(20.0 °C, 2.026 bar)", from.getText().toString());
        assertEquals(nine(1 / (273.15 + 20f) * 273.15 / 1.013 * 2.026f), result.getText().toString());
        assertEquals(2.026f, activity.getSharedPreferences(GasConverterConstants.GASCONVERTER_PREFS, 0)
                .getFloat(GasConverterConstants.PREFS_AM3_PRESSURE_FROM, 0), 0);

        // am3 on the "to" side too: each side keeps its own conditions
        dialog = openUnitDialog(R.id.toUnit_button, AM3);
        type((EditText) dialog.findViewById(R.id.am3_temperature_edittext), "15");
        type((EditText) dialog.findViewById(R.id.am3_pressure_edittext), "5");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The to side turns nm³ into am³ at 15 °C and 5 bar by multiplying by 288.15 / 273.15 and
        // 1.013 / 5. The from-side factor is left unchanged.
        assertEquals(nine(1 / (273.15 + 20f) * 273.15 / 1.013 * 2.026f * (273.15 + 15f) / 273.15 * (1.013 / 5f)),
                result.getText().toString());

        // a lone decimal point is no number and keeps the stored pressure
        dialog = openUnitDialog(R.id.fromUnit_button, AM3);
        type((EditText) dialog.findViewById(R.id.am3_pressure_edittext), ".");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("am³\n(20.0 °C, 2.026 bar)", from.getText().toString());
    }

    @Test
    public void appKeyboardEditsTheFieldAndBackHidesItFirst() {
        // The app keyboard stays hidden until an input field gains focus.
        assertEquals(View.GONE, keyboard.getVisibility());
        value.requestFocus();
        assertEquals(View.VISIBLE, keyboard.getVisibility());
        type(value, "12.5");
        assertEquals("12.5", value.getText().toString());
        // Delete removes one character, Clear empties the field and Cancel hides the keyboard.
        press(CustomKeyboard.CodeDelete);
        assertEquals("12.", value.getText().toString());
        press(CustomKeyboard.CodeClear);
        assertEquals("", value.getText().toString());
        press(CustomKeyboard.CodeCancel);
        assertEquals(View.GONE, keyboard.getVisibility());

        value.requestFocus();
        // The first Back only hides the keyboard. The second, with the keyboard already hidden,
        // finishes the activity.
        activity.onBackPressed();
        idle();
        assertEquals(View.GONE, keyboard.getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        idle();
        assertTrue(activity.isFinishing());
    }
}
