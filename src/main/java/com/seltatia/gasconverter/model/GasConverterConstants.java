/*
 * Shared keys and defaults for the converter. Gas formulas, unit names, temperature labels and
 * state names are matched by exact string equality against loaded gas and unit data in
 * GasConverter, Gas and the unit dialog, so a changed value breaks those matches without any
 * error. The preference keys, file name and two defaults hold the am3 settings, and the dialog
 * tags choose between the from and to keys.
 */
package com.seltatia.gasconverter.model;

public class GasConverterConstants {
    //GAS
    public static final String HE = "HE";
    public static final String AR = "AR";
    public static final String CO = "CO";
    /**
     * Written with Unicode escapes, so each must equal the formula text in the loaded data
     * exactly; CO2 and C2H2 are the ones compared in GasConverter.
     */
    public static final String CO2 = "CO\u2082";
    public static final String N2 = "N\u2082";
    public static final String CH4 = "CH\u2084";
    public static final String O2 = "O\u2082";
    public static final String C2H4 = "C\u2082H\u2084";
    public static final String H2 = "H\u2082";
    public static final String CH3OH = "CH\u2083OH";
    public static final String C2H2 = "C\u2082H\u2082";
    public static final String C3H8 = "C\u2083H\u2088";
    public static final String C4H10 = "C\u2084H\u2081\u2080";
    public static final String NH3 = "NH\u2083";
    public static final String CL = "Cl";

    //UNIT
    public static final String UNIT_NM3 = "nm3";
    public static final String UNIT_SM3_15 = "sm3_15";
    public static final String UNIT_SM3_20 = "sm3GB";
    /**
     * Code matches these values, not the constant names: UNIT_SM3_15_6 is "sm3" and UNIT_SM3_20 is
     * "sm3GB".
     */
    public static final String UNIT_SM3_15_6 = "sm3";
    public static final String UNIT_AM3 = "am3";
    public static final String UNIT_SCF = "scf";
    public static final String UNIT_MM_SCF = "mmscf";
    public static final String UNIT_LITER = "liter";
    public static final String UNIT_GALLON_US = "gallonUS";
    public static final String UNIT_GALLON_UK = "gallonUK";
    public static final String UNIT_KG = "kg";
    public static final String UNIT_TON_METRICS = "ton";
    public static final String UNIT_TON_SHORT_US = "tonUS";
    public static final String UNIT_LBS = "lbs";

    //Unit saved am3 values
    public static final String PREFS_AM3_PRESSURE_FROM = "com.seltatia.gasconverter.pressure.from";
    public static final String PREFS_AM3_PRESSURE_TO = "com.seltatia.gasconverter.pressure.to";
    public static final String PREFS_AM3_TEMPERATURE_FROM = "com.seltatia.gasconverter.temperature.from";
    public static final String PREFS_AM3_TEMPERATURE_TO = "com.seltatia.gasconverter.temperature.to";
    /**
     * The same values onClearEditText writes back: 1.013 for pressure and 0.0 for temperature.
     */
    public static final float PRESSURE_DEFAULT = 1.013f;
    public static final float TEMPERATURE_DEFAULT = 0.0f;

    //TEMPERATURE
    public static final String TEMPERATURE_0 = "0 °C";
    public static final String TEMPERATURE_15 = "15 °C";
    public static final String TEMPERATURE_15_6 = "15.6 °C";
    public static final String TEMPERATURE_20 = "20 °C";
    public static final String TEMPERATURE_21_1 = "21.1 °C";

    //OTHER CONSTANTS
    public static final String LIQUID = "liquid";
    public static final String SOLID = "solid";
    public static final String GASEOUS = "gaseous";

    //GAS_CONVERTER_PREFERENCES
    public static final String GASCONVERTER_PREFS = "com.seltatia.gasconverter.preferences";

    //Dialog tag
    public static final String UNIT_FROM_DIALOG_TAG = "com.seltatia.gasconverter.fromUnit.tag";
    public static final String UNIT_TO_DIALOG_TAG = "com.seltatia.gasconverter.toUnit.tag";
}
