/*
 * Shows reference data for one gas at one temperature. The gas and temperature spinners share this
 * fragment as their selection listener, and each selection refreshes the enthalpy, the boiling
 * point and three small tables. The selections are kept in public static fields, so they outlive
 * this view and are visible to other code. updateGasViews fills the views only when a gas is set,
 * and the tables only when a temperature is set too. It picks the volume column key from the
 * temperature text and reads three rows for each of three keys in the gas table map.
 */
package com.seltatia.gasconverter.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.Spinner;

import com.seltatia.gasconverter.R;
import com.seltatia.gasconverter.activity.AboutGasActivity;
import com.seltatia.gasconverter.model.Gas;
import com.seltatia.gasconverter.model.GasConverter;
import com.neopixl.pixlui.components.textview.TextView;

import java.util.ArrayList;
import java.util.Map;

public class GasTableFragment extends Fragment implements AdapterView.OnItemSelectedListener {

    Spinner gasSpinner;
    Spinner temperatureSpinner;

    TextView enthalpy;
    TextView boiling;

    // TextViews of Tables
    android.widget.TextView nm3TableRow1;
    android.widget.TextView nm3TableRow2;
    android.widget.TextView nm3TableRow3;

    android.widget.TextView liquidTableRow1;
    android.widget.TextView liquidTableRow2;
    android.widget.TextView liquidTableRow3;

    android.widget.TextView kgTableRow1;
    android.widget.TextView kgTableRow2;
    android.widget.TextView kgTableRow3;

    TextView nm3TitleLabel;

    // global selection
    public static Gas selectedGas;
    /**
     * Temperature label exactly as listed by GasConverter.getTemperatureList; its text also
     * decides the volume column key.
     */
    public static String selectedTemperatur;

    ArrayList<Gas> gasList;
    ImageButton aboutGasButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_main_gastable,
                container, false);

        // gas labels

        enthalpy = (TextView) rootView
                .findViewById(R.id.enthalpy_value_textView);

        boiling = (TextView) rootView.findViewById(R.id.boiling_value_textView);

        nm3TitleLabel = (TextView) rootView.findViewById(R.id.nm3TitleLabel);

        // gas spinner
        gasList = (ArrayList<Gas>) GasConverter.getGasList(getActivity());
        gasSpinner = (Spinner) rootView.findViewById(R.id.gas_spinner);
        ArrayAdapter<Gas> dataAdapter = new ArrayAdapter<Gas>(
                getActivity(), android.R.layout.simple_spinner_item, gasList);
        dataAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        gasSpinner.setAdapter(dataAdapter);
        // A Spinner reports its initial item to this listener after layout, so both static fields
        // are normally filled without user action.
        gasSpinner.setOnItemSelectedListener(this);

        // temperature spinner
        String[] temperatureList = GasConverter.getTemperatureList();
        temperatureSpinner = (Spinner) rootView.findViewById(R.id.temperature_spinner);
        ArrayAdapter<String> temperatureDataAdapter = new ArrayAdapter<String>(
                getActivity(), android.R.layout.simple_spinner_item, temperatureList);
        temperatureDataAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        temperatureSpinner.setAdapter(temperatureDataAdapter);
        temperatureSpinner.setOnItemSelectedListener(this);


        // about gas button
        aboutGasButton = (ImageButton) rootView.findViewById(R.id.gas_about_button);
        aboutGasButton.setOnClickListener(new ImageButton.OnClickListener() {
            public void onClick(View v) {
                Intent inte = new Intent(getActivity(), AboutGasActivity.class);
                startActivity(inte);
            }
        });

        // TextFields of nm3 table
        nm3TableRow1 = (android.widget.TextView) rootView.findViewById(R.id.gasTable_nm3_row1);
        nm3TableRow2 = (android.widget.TextView) rootView.findViewById(R.id.gasTable_nm3_row2);
        nm3TableRow3 = (android.widget.TextView) rootView.findViewById(R.id.gasTable_nm3_row3);

        // TextFields of liquid table
        liquidTableRow1 = (android.widget.TextView) rootView.findViewById(R.id.gasTable_liquid_row1);
        liquidTableRow2 = (android.widget.TextView) rootView.findViewById(R.id.gasTable_liquid_row2);
        liquidTableRow3 = (android.widget.TextView) rootView.findViewById(R.id.gasTable_liquid_row3);

        // TextFields of kg table
        kgTableRow1 = (android.widget.TextView) rootView.findViewById(R.id.gasTable_kg_row1);
        kgTableRow2 = (android.widget.TextView) rootView.findViewById(R.id.gasTable_kg_row2);
        kgTableRow3 = (android.widget.TextView) rootView.findViewById(R.id.gasTable_kg_row3);

        return rootView;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // One listener serves both spinners, so the source is told apart by view id.
        if(adapterView.getId() == R.id.gas_spinner) {
            Log.d("ItemSelected", "Selected gas: " + adapterView.getItemAtPosition(position));
            selectedGas = (Gas) adapterView.getItemAtPosition(position);
        }
        else if (adapterView.getId() == R.id.temperature_spinner) {
            Log.d("ItemSelected", "Selected temperature: " + adapterView.getItemAtPosition(position));
            selectedTemperatur = (String) adapterView.getItemAtPosition(position);
        }

        // Runs after either change, so picking a gas before any temperature fills only the two
        // labels.
        updateGasViews();

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    private void updateGasViews() {
        if (selectedGas != null) {
            enthalpy.setText(selectedGas.getEnthalpieWithUnit());
            boiling.setText(selectedGas.getBoilingPointWithUnit());

            if(selectedTemperatur != null) {
                Map<String,String[]> gasTable = selectedGas.getGasTable(selectedTemperatur);
                String nm3TitleText = "";

                // The checks run in order, so a label containing both "15" and "20" gets "sm3".
                // The chosen key is also the column title shown to the user.
                if(selectedTemperatur.contains("15")) {
                    nm3TitleText = "sm3";
                } else if(selectedTemperatur.contains("20")) {
                    nm3TitleText = "m3";
                } else {
                    nm3TitleText = "nm3";
                }

                nm3TitleLabel.setText(nm3TitleText);

                // The chosen key must exist in the map with at least three entries; a missing key
                // throws NullPointerException, and a shorter array throws
                // ArrayIndexOutOfBoundsException.
                nm3TableRow1.setText(gasTable.get(nm3TitleText)[0]);
                nm3TableRow2.setText(gasTable.get(nm3TitleText)[1]);
                nm3TableRow3.setText(gasTable.get(nm3TitleText)[2]);

                // The "liquid" and "kg" keys are read for every temperature; only the volume key
                // changes with it.
                liquidTableRow1.setText(gasTable.get("liquid")[0]);
                liquidTableRow2.setText(gasTable.get("liquid")[1]);
                liquidTableRow3.setText(gasTable.get("liquid")[2]);

                kgTableRow1.setText(gasTable.get("kg")[0]);
                kgTableRow2.setText(gasTable.get("kg")[1]);
                kgTableRow3.setText(gasTable.get("kg")[2]);
            }
        }
    }


}
