/*
 * Feeds an endless, wrapping cover flow with the gas list parsed once at construction. Every
 * position is reduced modulo the list size, so with five gases position 12 shows index 2. getCount
 * reports Integer.MAX_VALUE, so scrolling never reaches an end. getCoverFlowItem puts the name and
 * chemical formula of the gas at that index into a recycled view or a newly inflated 100dp square.
 */
package com.seltatia.gasconverter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import at.technikum.mti.fancycoverflow.FancyCoverFlow;
import at.technikum.mti.fancycoverflow.FancyCoverFlowAdapter;

import com.seltatia.gasconverter.model.Gas;
import com.seltatia.gasconverter.model.GasConverterJSONParser;

import java.util.List;

public class GasConverterCoverFlowAdapter extends FancyCoverFlowAdapter {

	private List<Gas> gases;

	public GasConverterCoverFlowAdapter(Context ctx) {
		gases = GasConverterJSONParser.getGasList(ctx);

	}

	/**
	 * Uses the same wrap as getItem. The list must be non-empty, since a size of zero makes the
	 * modulo throw ArithmeticException.
	 */
	public Gas getGasForPosition(int pos) {
		return gases.get(pos % gases.size());
	}

	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public Gas getItem(int position) {
		return gases.get(position % gases.size());
	}

	@Override
	public long getItemId(int position) {
		// IDs repeat on each lap, so the same gas at different positions has the same ID.
		return position % gases.size();
	}

	@Override
	public View getCoverFlowItem(int position, View reuseableView, ViewGroup viewGroup) {
		TextView nameValue;
		TextView chemicalFormulaValue;
		int itemPosition = position % gases.size();
		// A recycled view already has its size set, so only its two text views are looked up.
		if (reuseableView != null) {
			nameValue = (TextView) reuseableView.findViewById(R.id.gas_name_text);
			chemicalFormulaValue = (TextView) reuseableView
					.findViewById(R.id.gas_chemical_formula_textView);
		} else {
			// get Display Metrics: items are 100dp squares
			final int size = (int) (100 * viewGroup.getResources()
					.getDisplayMetrics().density);
			reuseableView = ((LayoutInflater) viewGroup
					.getContext().getSystemService(
							Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.view_gas_cover_item, null);
			reuseableView.setLayoutParams(new FancyCoverFlow.LayoutParams(size, size));
			chemicalFormulaValue = (TextView) reuseableView
					.findViewById(R.id.gas_chemical_formula_textView);
			nameValue = (TextView) reuseableView.findViewById(R.id.gas_name_text);
		}

		Gas gas = gases.get(itemPosition);
		nameValue.setText(gas.getName());
		chemicalFormulaValue.setText(gas.getChemicalFormula());
		return reuseableView;
	}

}
