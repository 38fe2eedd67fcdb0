/*
 * Inflates a layout into this LinearLayout and shows the given chemical formula and gas name in
 * its two text views.
 */
package com.seltatia.gasconverter.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltatia.gasconverter.R;

public class GasCoverItem extends LinearLayout {

	TextView chemicalFormula;
	TextView gasName;

	/**
	 * Inflates nothing, so both text view fields stay null.
	 */
	public GasCoverItem(Context context) {
		super(context);
	}
	
	public GasCoverItem(Context context, String gasFormula, String gasName) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot is true, so the inflated views become children of this layout, which the
		// findViewById calls below rely on.
		inflater.inflate(R.layout.view_gas_cover_item, this, true);

		chemicalFormula = (TextView) findViewById(R.id.gas_chemical_formula_textView);
		chemicalFormula.setText(gasFormula);
		
		this.gasName =  (TextView) findViewById(R.id.gas_name_text);
		this.gasName.setText(gasName);
	}

}
