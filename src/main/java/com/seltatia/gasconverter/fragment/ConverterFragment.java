/*
 * Drives the converter screen. An amount is typed through a custom on-screen keyboard, a gas is
 * picked from a cover flow, and the source and target units are picked in dialogs. Each of these
 * inputs ends in updateConversion, which writes a result only once a gas, both units and a
 * non-empty amount are present. Dialog picks come back through updateFromUnit and updateToUnit.
 * Before relabelling a button, these load stored pressure and temperature for am3 units. Keyboard
 * show and hide events slide the whole root view, sharing originalTopMargin between the two
 * callbacks.
 */
package com.seltatia.gasconverter.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import at.technikum.mti.fancycoverflow.FancyCoverFlow;

import com.seltatia.gasconverter.GasConverterCoverFlowAdapter;
import com.seltatia.gasconverter.R;
import com.seltatia.gasconverter.model.Gas;
import com.seltatia.gasconverter.model.GasConverter;
import com.seltatia.gasconverter.model.GasConverterConstants;
import com.seltatia.gasconverter.model.Unit;
import com.seltatia.gasconverter.utilities.FragmentAnimation;
import com.seltatia.gasconverter.utilities.StringUtils;
import com.seltatia.gasconverter.view.CustomKeyboard;

import java.text.DecimalFormat;

public class ConverterFragment extends Fragment {

    View rootView;
    SharedPreferences sharedPref;
    EditText valueEditText;
    TextView resultEditText;
    Button fromButton;
    Button toButton;

    // CoverFlow
    FancyCoverFlow fancyCoverFlow;
    /**
     * Set only by the cover flow selection listener; it stays null until the first selection, and
     * updateConversion does nothing until then.
     */
    Gas selectedGas;

    // Units
    Unit toUnit;
    Unit fromUnit;

    /**
     * Top margin saved when the keyboard is shown; it is 0 before the first show, and the hide
     * callback compares against it.
     */
    int originalTopMargin;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Because the instance is retained, selectedGas, fromUnit and toUnit survive recreation,
        // which is why the button labels are restored from them below.
        setRetainInstance(true);
        sharedPref = this.getActivity()
                .getSharedPreferences(GasConverterConstants.GASCONVERTER_PREFS,
                        Context.MODE_PRIVATE);

        rootView = inflater.inflate(R.layout.fragment_main_converter, container,
                false);

        // keyboard
        initCustomKeyboard();
        registerEditText();
        registerCustomKeyboardListener();

        // cover flow
        initCoverFlow();

        // from selection button
        fromButton = (Button) rootView.findViewById(R.id.fromUnit_button);
        // On the first creation no unit is chosen yet and the layout's label stays; after
        // recreation, the retained unit's label is rebuilt.
        if (fromUnit != null) {
            fromButton.setText(Html.fromHtml(getButtonLabelDependingOnUnit(fromUnit)));
        }
        fromButton.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                // When no unit is chosen yet, the dialog receives an empty bundle with no
                // "unitName" entry.
                Bundle fromBundle = new Bundle();
                if (fromUnit != null) {
                    fromBundle.putString("unitName", fromUnit.getName());
                }
                closeKeyboard();
                UnitSelectionDialogFragment dialogFragment = new UnitSelectionDialogFragment();
                dialogFragment.setArguments(fromBundle);

                // Both buttons open the same dialog class and differ only in the tag and the unit
                // name they pass.
                dialogFragment.show(getFragmentManager(),
                        GasConverterConstants.UNIT_FROM_DIALOG_TAG);
            }
        });

        // to selection button
        toButton = (Button) rootView.findViewById(R.id.toUnit_button);
        if (toUnit != null) {
            toButton.setText(Html.fromHtml(getButtonLabelDependingOnUnit(toUnit)));
        }
        toButton.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                Bundle toBundle = new Bundle();
                if (toUnit != null) {
                    toBundle.putString("unitName", toUnit.getName());
                }
                closeKeyboard();
                UnitSelectionDialogFragment dialogFragment = new UnitSelectionDialogFragment();
                dialogFragment.setArguments(toBundle);
                dialogFragment.show(getFragmentManager(),
                        GasConverterConstants.UNIT_TO_DIALOG_TAG);
            }
        });

        // set Listener to editText
        valueEditText = (EditText) rootView.findViewById(R.id.value_edit_text);
        valueEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                // Empty text shows "0" directly, because updateConversion returns without writing
                // anything when the text is empty.
                if (s.length() == 0) {
                    resultEditText.setText("0");
                } else {
                    updateConversion();
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // result field
        resultEditText = (TextView) rootView.findViewById(R.id.calc_result);

        return rootView;
    }

    private void initCoverFlow() {
        fancyCoverFlow = (FancyCoverFlow) rootView
                .findViewById(R.id.coverFlow_view);
        fancyCoverFlow.setAdapter(new GasConverterCoverFlowAdapter(rootView
                .getContext()));
        fancyCoverFlow.setUnselectedAlpha(0.9f);
        fancyCoverFlow.setUnselectedSaturation(0.0f);
        fancyCoverFlow.setUnselectedScale(0.4f);
        // A negative spacing makes neighbouring items overlap.
        fancyCoverFlow.setSpacing(-15);
        fancyCoverFlow.setMaxRotation(0);
        fancyCoverFlow.setScaleDownGravity(0.5f);
        fancyCoverFlow.setActionDistance(Integer.MAX_VALUE);
        // The start position is 1073741823, the middle of the int range; positions are turned back
        // into gases by the adapter's getGasForPosition.
        fancyCoverFlow.setSelection(Integer.MAX_VALUE / 2);
        // Gallery-style widgets then skip selection callbacks during a fling, so the conversion is
        // recomputed once, when the fling settles.
        fancyCoverFlow.setCallbackDuringFling(false);

        fancyCoverFlow
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    public void onItemSelected(AdapterView<?> adapterView, View view,
                                               int position, long id) {
                        GasConverterCoverFlowAdapter adapter = (GasConverterCoverFlowAdapter) fancyCoverFlow
                                .getAdapter();
                        selectedGas = adapter.getGasForPosition(position);
                        updateConversion();
                    }

                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });
    }

    private void initCustomKeyboard() {
        KeyboardView keyboardView = (KeyboardView) rootView
                .findViewById(R.id.keyboardview);
        // Create the EditableKeyboard and attach it to the supplied KeyboardView
        CustomKeyboard.initKeyboard(getActivity(),
                keyboardView,
                R.layout.keyboard);
    }

    private void registerEditText() {
        EditText editText = (EditText) rootView
                .findViewById(R.id.value_edit_text);
        CustomKeyboard.getInstance().registerEditText(editText);
    }

    public void registerCustomKeyboardListener() {
        CustomKeyboard.getInstance().setCustomKeyboardListener(new CustomKeyboard.CustomKeyboardEventListener() {
            @Override
            public void onShowCustomKeyboard() {
                originalTopMargin = ((FrameLayout.LayoutParams) rootView.getLayoutParams()).topMargin;
                // The -100 dp offset is converted to pixels with the display density, for example
                // -200 px at density 2.0. Show and hide pass the offset and the saved margin in
                // swapped order.
                Animation anim = new FragmentAnimation(rootView, (int) (-100 * getActivity().getResources().getDisplayMetrics().density), originalTopMargin);
                anim.setDuration(150);
                rootView.startAnimation(anim);
            }

            @Override
            public void onHideCustomKeyboard() {
                // Skips the reverse slide when the margin already equals the value saved on show,
                // including the default 0 before any show.
                if (((FrameLayout.LayoutParams) rootView.getLayoutParams()).topMargin == originalTopMargin) {
                    return;
                }
                Animation anim = new FragmentAnimation(rootView, originalTopMargin, (int) (-100 * getActivity().getResources().getDisplayMetrics().density));
                anim.setDuration(150);
                rootView.startAnimation(anim);
            }

            @Override
            public void onClearEditText(EditText editText) {
            }
        });
    }

    private void closeKeyboard() {
        CustomKeyboard.getInstance().hideCustomKeyboard();
    }

    /**
     * This is called by dialogFragment
     *
     * @param unit
     */
    public void updateFromUnit(Unit unit) {
        // The unit object passed in is stored and changed in place. Only am3 units get the
        // preference values, and the from side reads its own keys, with defaults when nothing is
        // stored.
        fromUnit = unit;
        if (fromUnit.isAm3()) {
            fromUnit.setPressure(sharedPref.getFloat(GasConverterConstants.PREFS_AM3_PRESSURE_FROM,
                    GasConverterConstants.PRESSURE_DEFAULT));
            fromUnit.setTemperature(sharedPref.getFloat(GasConverterConstants.PREFS_AM3_TEMPERATURE_FROM,
                    GasConverterConstants.TEMPERATURE_DEFAULT));
        }
        // update button value
        fromButton.setText(Html.fromHtml(getButtonLabelDependingOnUnit(unit)));
        updateConversion();
    }

    /**
     * This is called by dialogFragment
     *
     * @param unit
     */
    public void updateToUnit(Unit unit) {
        // Mirrors updateFromUnit but reads the separate "to" preference keys, so both sides can
        // hold different conditions.
        toUnit = unit;
        if (toUnit.isAm3()) {
            toUnit.setPressure(sharedPref.getFloat(GasConverterConstants.PREFS_AM3_PRESSURE_TO,
                    GasConverterConstants.PRESSURE_DEFAULT));
            toUnit.setTemperature(sharedPref.getFloat(GasConverterConstants.PREFS_AM3_TEMPERATURE_TO,
                    GasConverterConstants.TEMPERATURE_DEFAULT));

        }
        toButton.setText(Html.fromHtml(getButtonLabelDependingOnUnit(unit)));
        updateConversion();
    }

    /**
     * Returns HTML for Html.fromHtml. The first line holds the localized name cut before " (". The
     * small second line holds either the am3 conditions, for example "(0.0 °C, 1.0 bar)" for
     * temperature 0 and pressure 1, or the text after the name's "(", with the bracket put back.
     */
    private String getButtonLabelDependingOnUnit(Unit selectedUnit) {
        String shortName = StringUtils.substringBefore(
                selectedUnit.getLocalizedName(), " (");
        String appendix = "";
        if (selectedUnit.isAm3()) {
            appendix = "<br /><small>(" + Float.toString(selectedUnit.getTemperature()) +
                    " \u00b0C, " + Float.toString(selectedUnit.getPressure()) +
                    " bar)</small>";
        }
        else {
            // The second line is added only when there is text after the parenthesis; otherwise
            // the label is the short name alone.
            if ((StringUtils.substringAfter(selectedUnit.getLocalizedName(), "(").length() != 0)) {
                appendix = "<br /><small>(" + StringUtils.substringAfter(selectedUnit.getLocalizedName(), "(") +
                        "</small>";
            }
        }

        return shortName + appendix;
    }

    private void updateConversion() {
        // Runs on every text change, gas selection and unit change; nothing is written until all
        // three selections exist.
        if (selectedGas != null && fromUnit != null && toUnit != null) {
            // get entered value
            if (!valueEditText.getText().toString().isEmpty()) {
                double valueToConvert;
                try {
                    valueToConvert = Double.parseDouble(valueEditText
                            .getText().toString());
                } catch (NumberFormatException e) {
                    // Text that is no number yet, such as ".", converts as NaN and shows "---".
                    valueToConvert = Double.NaN;
                }
                // Both units' temperature and pressure are always passed, whether or not the units
                // are am3.
                double result = GasConverter.calculateGas(selectedGas, fromUnit,
                        toUnit, valueToConvert, fromUnit.getTemperature(),
                        toUnit.getTemperature(), fromUnit.getPressure(),
                        toUnit.getPressure(), getActivity());
                // Always shows nine decimals and at least one integer digit, for example 2.5
                // becomes "2.500000000" and 0.5 becomes "0.500000000". The separators follow the
                // default locale.
                DecimalFormat df = new DecimalFormat("#0.000000000");
                // A NaN returned by calculateGas itself is also shown as "---".
                if (!Double.isNaN(result)) {
                    resultEditText.setText(df.format(result));
                } else {
                    resultEditText.setText("---");
                }
            }
        }
    }

}
