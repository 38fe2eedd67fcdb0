/*
 * Loads gas and unit data from two JSON asset files and turns each entry into a Gas or Unit
 * object, caching the results in static lists shared by all callers. getGasList and getUnitList
 * each fetch a named array through getJSONContent. For every entry they look up an R.string field
 * by reflection, using the entry's name, to get localized text. For gases, each of the five
 * temperature tables goes through getDegreeMap. Once a list holds entries, later calls return it
 * without reading the assets again.
 */
package com.seltatia.gasconverter.model;

import android.content.Context;
import android.util.Log;

import com.seltatia.gasconverter.R;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GasConverterJSONParser {
	/**
	 * Filled by getGasList and returned as-is on later calls, so every caller shares the same list
	 * instance.
	 */
	private static List<Gas> gasesList = new ArrayList<Gas>();
	private static List<Unit> unitList = new ArrayList<Unit>();

	/**
	 * Keys expected in GasList.json; the degree keys select the five temperature tables inside
	 * gasTable.
	 */
	static final String GAS = "gases";
	static final String GAS_NAME = "name";
	static final String GAS_FORMULA = "chemicalFormula";
	static final String GAS_ENTHALPIE = "enthalpie";
	static final String GAS_BOILING_POINT = "boilingPoint";
	static final String GAS_GAS_TABLE = "gasTable";
	static final String GAS_DEGREE_0 = "degree_0";
	static final String GAS_DEGREE_15 = "degree_15";
	static final String GAS_DEGREE_15_6 = "degree_15_6";
	static final String GAS_DEGREE_20 = "degree_20";
	static final String GAS_DEGREE_21_1 = "degree_21_1";
	static final String GAS_M_3 = "m3";
	static final String GAS_NM_3 = "nm3";
	static final String GAS_SM_3 = "sm3";
	static final String GAS_KG = "kg";
	static final String GAS_LIQUID = "liquid";
	static final String GAS_VALUE_ONE = "valueOne";
	static final String GAS_VALUE_TWO = "valueTwo";
	static final String GAS_VALUE_THREE = "valueThree";

	/**
	 * Keys expected in UnitList.json.
	 */
	static final String UNIT = "units";
	static final String UNIT_STATE = "state";
	static final String UNIT_NAME = "name";

	public static List<Gas> getGasList(Context context) {
		// Only a non-empty list counts as loaded, so a load that added nothing is attempted again
		// on the next call.
		if (gasesList.size() > 0) {// if gases list is already retrieved
			return gasesList;
		}
		try {
			JSONArray gasListArray = getJSONContent("GasList.json", GAS,
					context);
			for (int i = 0; i < gasListArray.length(); i++) {
				int resId = 0;
				Class<R.string> res = R.string.class;
				JSONObject gas = gasListArray.getJSONObject(i);
				// The JSON name must match an R.string field exactly; for example, an entry named
				// argon resolves R.string.argon. getInt(null) reads the static field's resource
				// id.
				Field field = res.getField(gas.getString(GAS_NAME));
				resId = field.getInt(null);
				Gas gObject = new Gas();
				gObject.setName(context.getString(resId));
				gObject.setChemicalFormula(gas.getString(GAS_FORMULA));
				gObject.setEnthalpie(gas.getString(GAS_ENTHALPIE));
				gObject.setBoilingPoint(gas.getString(GAS_BOILING_POINT));

				JSONObject gasTable = gas.getJSONObject(GAS_GAS_TABLE);

				// Each table is keyed by the volume unit used at its temperature: 0 degrees uses
				// nm3, 15 and 15.6 use sm3, and 20 and 21.1 use m3. getDegreeMap adds kg and
				// liquid to each.
				gObject.setGasTable_0Degree(getDegreeMap(
						gasTable.getJSONObject(GAS_DEGREE_0), GAS_NM_3, gObject));
				gObject.setGasTable_15Degree(getDegreeMap(
						gasTable.getJSONObject(GAS_DEGREE_15), GAS_SM_3,
						gObject));
				gObject.setGasTable_15_6Degree(getDegreeMap(
						gasTable.getJSONObject(GAS_DEGREE_15_6), GAS_SM_3,
						gObject));
				gObject.setGasTable_20Degree(getDegreeMap(
						gasTable.getJSONObject(GAS_DEGREE_20), GAS_M_3,
						gObject));
				gObject.setGasTable_21_1Degree(getDegreeMap(
						gasTable.getJSONObject(GAS_DEGREE_21_1), GAS_M_3,
						gObject));
				int description = 0;
				// The description resource is the name plus "_description", so argon needs
				// R.string.argon_description. A missing field throws NoSuchFieldException.
				Field descriptionId = res.getField(gas.getString(GAS_NAME)
						+ "_description");
				description = descriptionId.getInt(null);
				gObject.setDescription(context.getString(description));
				gasesList.add(gObject);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("GasConverterJSONParser",
					"JSONException: " + e.getLocalizedMessage());
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			Log.e("GasConverterJSONParser",
					"IllegalArgumentException: " + e.getLocalizedMessage());
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			Log.e("GasConverterJSONParser",
					"IllegalAccessException: " + e.getLocalizedMessage());
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
			Log.e("GasConverterJSONParser",
					"NoSuchFieldException: " + e.getLocalizedMessage());
		}
		return gasesList;
	}

	/**
	 * Builds a map of up to three keys: gasState, kg and liquid. Each key maps to the valueOne,
	 * valueTwo and valueThree strings, in that order. If a key is absent, the JSONException is
	 * logged and the map keeps only the entries put before it.
	 */
	private static Map<String, String[]> getDegreeMap(JSONObject degree,
			String gasState, Gas gObject) {
		Map<String, String[]> degreeMap = new HashMap<String, String[]>();
		try {
			JSONObject gasState_JSON = degree.getJSONObject(gasState);
			degreeMap.put(
					gasState,
					new String[] { gasState_JSON.getString(GAS_VALUE_ONE),
							gasState_JSON.getString(GAS_VALUE_TWO),
							gasState_JSON.getString(GAS_VALUE_THREE) });
			JSONObject kg_JSON = degree.getJSONObject(GAS_KG);
			degreeMap.put(
					GAS_KG,
					new String[] { kg_JSON.getString(GAS_VALUE_ONE),
							kg_JSON.getString(GAS_VALUE_TWO),
							kg_JSON.getString(GAS_VALUE_THREE) });
			JSONObject liquid_JSON = degree.getJSONObject(GAS_LIQUID);
			degreeMap.put(
					GAS_LIQUID,
					new String[] { liquid_JSON.getString(GAS_VALUE_ONE),
							liquid_JSON.getString(GAS_VALUE_TWO),
							liquid_JSON.getString(GAS_VALUE_THREE) });
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("GasConverterJSONParser",
					"JSONException: " + e.getLocalizedMessage());
		}
		return degreeMap;
	}

	/**
	 * Works like getGasList, but the resource field is named with a "gasunit_" prefix. The raw
	 * JSON name is stored as the name, and the resource text is stored as the localized name.
	 */
	public static List<Unit> getUnitList(Context context) {
		if (unitList.size() > 0) {// if units list is already retrieved
			return unitList;
		}
		try {
			JSONArray unitListArray = getJSONContent("UnitList.json", UNIT,
					context);
			for (int i = 0; i < unitListArray.length(); i++) {
				int resId = 0;
				Class<R.string> res = R.string.class;
				JSONObject unit = unitListArray.getJSONObject(i);
				// For example, a unit named kg resolves R.string.gasunit_kg.
				Field field = res.getField("gasunit_" + unit.getString(UNIT_NAME));
				resId = field.getInt(null);
				Unit unitObject = new Unit();
				unitObject.setName(unit.getString(UNIT_NAME));
				unitObject.setState(unit.getString(UNIT_STATE));
				unitObject.setLocalizedName(context.getString(resId));
				unitList.add(unitObject);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("GasConverterJSONParser",
					"JSONException: " + e.getLocalizedMessage());
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			Log.e("GasConverterJSONParser",
					"IllegalArgumentException: " + e.getLocalizedMessage());
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			Log.e("GasConverterJSONParser",
					"IllegalAccessException: " + e.getLocalizedMessage());
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
			Log.e("GasConverterJSONParser",
					"NoSuchFieldException: " + e.getLocalizedMessage());
		}
		return unitList;
	}

	/**
	 * Reads the whole asset into a buffer sized by available(), decodes it as UTF-8, parses the
	 * root object and returns the array stored under jsonObjectName. Returns null after logging an
	 * IOException or JSONException.
	 */
	private static JSONArray getJSONContent(String filePath,
			String jsonObjectName, Context context) {
		String json = null;
		try {
			InputStream is = context.getAssets().open(filePath);
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			json = new String(buffer, "UTF-8");
			JSONObject jsonObject = new JSONObject(json);
			return jsonObject.getJSONArray(jsonObjectName);
		} catch (IOException e) {
			e.printStackTrace();
			Log.e("GasConverterJSONParser",
					"IOException: " + e.getLocalizedMessage());
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("GasConverterJSONParser",
					"JSONException: " + e.getLocalizedMessage());
		}
		return null;
	}
}
