/*
 * Shows a single-choice list of units in an alert dialog and reports the choice to the host
 * activity, which must implement UnitSelectionDialogListener and reads the result through
 * getSelectedUnit() after onDialogPositiveClick. The fragment tag decides whether the stored am3
 * pressure and temperature are read and saved under the from or the to preference keys. Selecting
 * the am3 unit reveals two number fields served by the shared CustomKeyboard, whose show and hide
 * callbacks shrink and move the dialog window and later put it back. Cancel and Back always hide
 * that keyboard, while OK hides it only when am3 was chosen.
 */
package com.seltatia.gasconverter.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.seltatia.gasconverter.R;
import com.seltatia.gasconverter.model.GasConverter;
import com.seltatia.gasconverter.model.GasConverterConstants;
import com.seltatia.gasconverter.model.Unit;
import com.seltatia.gasconverter.view.CustomKeyboard;

import java.util.List;

public class UnitSelectionDialogFragment extends DialogFragment implements RadioGroup.OnCheckedChangeListener {
    /**
     * Radio button ids are indexes into this list, so a checked id maps straight back to a Unit;
     * the list must keep its order once the buttons are built.
     */
    List<Unit> unitList;
    RadioGroup radioGroup;
    ScrollView scrollView;
    Unit selectedUnit;
    UnitSelectionDialogListener listener;
    TextView am3TextView;
    EditText am3PressureEditText;
    EditText am3TemperatureEditText;
    /**
     * Stored values loaded in onCreateDialog and used only as field hints, never as field text.
     */
    float am3PressurePref;
    float am3TemperaturePref;
    SharedPreferences sharedPref;
    CustomKeyboard.CustomKeyboardEventListener eventListener;

    /**
     * Window height and y offset saved when the custom keyboard shows and written back when it
     * hides; both stay 0 until the first show.
     */
    int originalHeight;
    int originalYPos;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        unitList = GasConverter.getUnitList(getActivity());
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();

        // getArguments() must return a bundle, or the next line throws; a missing unitName key
        // gives null, and the first unit stays checked.
        Bundle args = getArguments();
        String selectedUnitName = args.getString("unitName");
        sharedPref = getActivity().getSharedPreferences(GasConverterConstants.GASCONVERTER_PREFS, Context.MODE_PRIVATE);
        // Any tag other than UNIT_FROM_DIALOG_TAG, UNIT_TO_DIALOG_TAG included, reads the to keys;
        // the same test picks the keys again when OK saves.
        if (getTag().equals(GasConverterConstants.UNIT_FROM_DIALOG_TAG)) {
            am3PressurePref = sharedPref.getFloat(GasConverterConstants.PREFS_AM3_PRESSURE_FROM, GasConverterConstants.PRESSURE_DEFAULT);
            am3TemperaturePref = sharedPref.getFloat(GasConverterConstants.PREFS_AM3_TEMPERATURE_FROM, GasConverterConstants.TEMPERATURE_DEFAULT);
        } else {
            am3PressurePref = sharedPref.getFloat(GasConverterConstants.PREFS_AM3_PRESSURE_TO, GasConverterConstants.PRESSURE_DEFAULT);
            am3TemperaturePref = sharedPref.getFloat(GasConverterConstants.PREFS_AM3_TEMPERATURE_TO, GasConverterConstants.TEMPERATURE_DEFAULT);
        }

        builder.setTitle(Html.fromHtml("<font color='#0D5C91'>" + getString(R.string.converter_choose_Unit) + "</font>"));
        View customView = inflater.inflate(R.layout.dialog_unit, null);
        am3PressureEditText = (EditText) customView.findViewById(R.id.am3_pressure_edittext);
        // The hint shows the stored value, e.g. "1.013 bar" with the default, but the field starts
        // empty, so an untouched field leaves the preference as it is.
        am3PressureEditText.setHint(Float.toString(am3PressurePref) + " bar");
        // Stays hidden until onCheckedChanged sees am3 selected.
        am3PressureEditText.setVisibility(View.GONE);

        am3TemperatureEditText = (EditText) customView.findViewById(R.id.am3_temperature_edittext);
        am3TemperatureEditText.setHint(Float.toString(am3TemperaturePref) + " °C");
        am3TemperatureEditText.setVisibility(View.GONE);

        am3TextView = (TextView) customView.findViewById(R.id.unit_am3_textView);
        am3TextView.setVisibility(View.GONE);
        scrollView = (ScrollView) customView.findViewById(R.id.unit_dialog_scroll_view);
        radioGroup = (RadioGroup) customView.findViewById(R.id.radio_group_unit);
        // Set before the loop checks any button, so the preselection already fires
        // onCheckedChanged and shows the am3 fields when am3 is preselected.
        radioGroup.setOnCheckedChangeListener(this);


        int index = 0;
        for (Unit unit : unitList) {
            RadioButton radioButton = new RadioButton(getActivity());
            radioButton.setText(unit.getLocalizedName());
            // The id equals the list index; 0 is a valid id because View.NO_ID is -1.
            radioButton.setId(index);
            radioButton.setLayoutParams(new RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT));
            radioGroup.addView(radioButton, index);
            // Button 0 is always checked first, and a later name match takes over because
            // RadioGroup unchecks the previous button; e.g. when unitName equals the third unit's
            // name, button 0 is checked, then button 2 replaces it.
            if ((selectedUnitName != null && selectedUnitName.equals(unit.getName())) || index == 0) {
                radioButton.setChecked(true);
            }
            index++;
        }
        // Hooks both am3 fields to the custom keyboard before the dialog exists; the callbacks
        // below do nothing while getDialog() is null.
        registerEditText(customView);
        // Lets the click handler pass this fragment, not the DialogInterface, to the listener.
        final UnitSelectionDialogFragment dialog = this;
        builder.setPositiveButton(R.string.dialog_okBtn, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                // The checked id is a list index, as set in the loop above.
                UnitSelectionDialogFragment.this.selectedUnit = unitList.get(radioGroup.getCheckedRadioButtonId());

                // Send the positive button event back to the host activity
                if (UnitSelectionDialogFragment.this.selectedUnit.getName().equals(GasConverterConstants.UNIT_AM3)) {
                    // Only an am3 choice saves the fields; for any other unit the stored am3
                    // values stay unchanged.
                    SharedPreferences.Editor sharedEditor = sharedPref.edit();
                    // Empty fields, and text that is no number such as ".", leave the stored
                    // preference untouched.
                    if (!am3PressureEditText.getText().toString().isEmpty()) {
                        try {
                            float pressure = Float.parseFloat(am3PressureEditText.getText().toString());
                            // Saves under the from or to key using the same tag test as when the
                            // values were loaded.
                            sharedEditor.putFloat(getTag().equals(GasConverterConstants.UNIT_FROM_DIALOG_TAG) ? GasConverterConstants.PREFS_AM3_PRESSURE_FROM : GasConverterConstants.PREFS_AM3_PRESSURE_TO, pressure);
                        } catch (NumberFormatException e) {
                        }
                    }
                    if (!am3TemperatureEditText.getText().toString().isEmpty()) {
                        try {
                            float temperature = Float.parseFloat(am3TemperatureEditText.getText().toString());
                            sharedEditor.putFloat(getTag().equals(GasConverterConstants.UNIT_FROM_DIALOG_TAG) ? GasConverterConstants.PREFS_AM3_TEMPERATURE_FROM : GasConverterConstants.PREFS_AM3_TEMPERATURE_TO, temperature);
                        } catch (NumberFormatException e) {
                        }
                    }
                    // commit() finishes before returning, so a host reading the preferences inside
                    // onDialogPositiveClick sees the new values.
                    sharedEditor.commit();
                    closeKeyboard();
                }
                // selectedUnit is set only on this path, so getSelectedUnit() returns null until
                // OK has been pressed.
                listener.onDialogPositiveClick(dialog);
            }
        });
        builder.setNegativeButton(R.string.dialog_cancelBtn, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                closeKeyboard();
                listener.onDialogCancelClick();
                UnitSelectionDialogFragment.this.getDialog().cancel();
            }
        });
        builder.setView(customView);

        // Create the AlertDialog object and return it
        final AlertDialog dialogList = builder.create();

        dialogList.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back is handled on key up only, and not when the system marked the press
                // canceled; returning true consumes that event, while the down event and every
                // other key go on to default handling.
                if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                    if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                        closeKeyboard();
                        listener.onDialogCancelClick();
                        dialogList.cancel();
                        return true;
                    }
                }
                return false;
            }
        });
        return dialogList;
    }

    public Unit getSelectedUnit() {
        return selectedUnit;
    }

    /**
     * Throws ClassCastException at once when the host lacks the listener interface, so the click
     * handlers call listener without a check.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Verify that the host activity implements the callback interface
        try {
            // Instantiate the UnitSelectionDialogListener so we can send events to the host
            listener = (UnitSelectionDialogListener) activity;
        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException(activity.toString()
                    + " must implement UnitSelectionDialogListener");
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // checkedId is the list index assigned when the buttons were built.
        if (GasConverterConstants.UNIT_AM3.equals(unitList.get(checkedId).getName())) {
            am3TextView.setVisibility(View.VISIBLE);
            am3PressureEditText.setVisibility(View.VISIBLE);

            am3TemperatureEditText.setVisibility(View.VISIBLE);

            // Posted so the scroll runs after the newly visible fields are laid out; scrolling
            // right away would use the old, shorter content height.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(View.FOCUS_DOWN);
                }
            });
        } else {
            am3TextView.setVisibility(View.GONE);
            am3PressureEditText.setVisibility(View.GONE);

            am3TemperatureEditText.setVisibility(View.GONE);
        }
    }

    /**
     * The dialog fragment receives a reference to this Activity through the
     * Fragment.onAttach() callback, which it uses to call the following methods
     * defined by the UnitSelectionDialogFragment.UnitSelectionDialogListener interface
     */
    public interface UnitSelectionDialogListener {
        public void onDialogPositiveClick(DialogFragment dialog);

        public void onDialogCancelClick();
    }

    private void registerEditText(View root) {
        CustomKeyboard.getInstance().registerEditText(am3PressureEditText);
        CustomKeyboard.getInstance().registerEditText(am3TemperatureEditText);

        eventListener = new CustomKeyboard.CustomKeyboardEventListener() {
            @Override
            public void onShowCustomKeyboard() {
                if (getDialog() != null) {
                    // Not touch modal lets touches outside the dialog reach the windows behind it,
                    // and clearing the dim leaves the screen behind undimmed while the keyboard
                    // shows.
                    getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
                    getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

                    WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
                    // Saved here so onHideCustomKeyboard can put the window back.
                    originalHeight = layoutParams.height;
                    originalYPos = layoutParams.y;

                    // 300 and -150 are dp turned into pixels by the display density; at density
                    // 2.0 the window becomes 600 px tall and y becomes -300.
                    layoutParams.height = (int) (300 * getActivity().getResources().getDisplayMetrics().density);
                    layoutParams.y = (int) (-150 * getActivity().getResources().getDisplayMetrics().density);
                    getDialog().getWindow().setAttributes(layoutParams);
                }
            }

            @Override
            public void onHideCustomKeyboard() {
                if (getDialog() != null) {
                    // Writes back the height and y saved in onShowCustomKeyboard.
                    WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
                    layoutParams.height = originalHeight;
                    layoutParams.y = originalYPos;
                    getDialog().getWindow().setAttributes(layoutParams);
                }
            }

            @Override
            public void onClearEditText(EditText editText) {
                // Clearing puts back the default values, the same as TEMPERATURE_DEFAULT and
                // PRESSURE_DEFAULT; any other field is left alone.
                if (editText == am3TemperatureEditText) {
                    editText.setText("0.0");
                } else if (editText == am3PressureEditText) {
                    editText.setText("1.013");
                }
            }
        };

        // Connects the callbacks above to the keyboard singleton.
        CustomKeyboard.getInstance().setCustomKeyboardListener(eventListener);
    }


    /**
     * Called on Cancel, on Back and on OK with am3, so the keyboard is hidden whenever the dialog
     * closes through those paths.
     */
    private void closeKeyboard() {
        CustomKeyboard.getInstance().hideCustomKeyboard();
    }

}
