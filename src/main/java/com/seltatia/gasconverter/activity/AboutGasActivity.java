/*
 * Shows the name and description of the gas last picked on the gas table. It takes the gas from a
 * static field of GasTableFragment and reads nothing from the launching intent.
 */
package com.seltatia.gasconverter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.seltatia.gasconverter.R;
import com.seltatia.gasconverter.fragment.GasTableFragment;
import com.seltatia.gasconverter.model.Gas;

/**
 * Describes the gas selected on the gas table.
 */
public class AboutGasActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_gas);
        // This field must be set before the activity starts, or the next line fails on null.
        Gas gas = GasTableFragment.selectedGas;
        setTitle(gas.getName());
        ((TextView) findViewById(R.id.about_gas)).setText(gas.getDescription());
    }
}
