/*
 * Holds one gas's display data and five conversion tables, one per reference temperature, all
 * filled through setters. GasConverter picks a table with getGasTable using a temperature label
 * from GasConverterConstants, then reads factors from the String arrays stored under unit or state
 * keys. Values are kept as text and parsed only when a conversion needs them.
 */
package com.seltatia.gasconverter.model;

import java.util.Map;

public class Gas {

    private String name;
    private String chemicalFormula;
    private String description;
    private String enthalpie;
    private String boilingPoint;
    /**
     * The key is a row name such as a unit or state name, and the value holds that row's factors
     * as text; GasConverter reads column 0, 1 or 2 depending on the state change. Each table stays
     * null until its setter runs, including after the four-argument constructor.
     */
    private Map<String, String[]> gasTable_0Degree;
    private Map<String, String[]> gasTable_15Degree;
    private Map<String, String[]> gasTable_15_6Degree;
    private Map<String, String[]> gasTable_20Degree;
    private Map<String, String[]> gasTable_21_1Degree;

    public Gas() {
    }

    public Gas(String name, String chemicalFormula, String enthalpie, String boilingPoint) {
        this.name = name;
        this.chemicalFormula = chemicalFormula;
        this.enthalpie = enthalpie;
        this.boilingPoint = boilingPoint;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getChemicalFormula() {
        return chemicalFormula;
    }

    public void setChemicalFormula(String chemicalFormula) {
        this.chemicalFormula = chemicalFormula;
    }

    public String getEnthalpie() {
        return enthalpie;
    }

    /**
     * Appends the unit to the stored text as it is, e.g. "1234 kJ/kg".
     */
    public String getEnthalpieWithUnit() {
        return enthalpie + " kJ/kg";
    }

    public void setEnthalpie(String enthalpie) {
        this.enthalpie = enthalpie;
    }

    public String getBoilingPoint() {
        return boilingPoint;
    }

    public String getBoilingPointWithUnit() {
        return boilingPoint + " °C";
    }

    public void setBoilingPoint(String boilingPoint) {
        this.boilingPoint = boilingPoint;
    }

    public Map<String, String[]> getGasTable_0Degree() {
        return gasTable_0Degree;
    }

    public void setGasTable_0Degree(Map<String, String[]> gasTable_0Degree) {
        this.gasTable_0Degree = gasTable_0Degree;
    }

    public Map<String, String[]> getGasTable_15Degree() {
        return gasTable_15Degree;
    }

    public void setGasTable_15Degree(Map<String, String[]> gasTable_15Degree) {
        this.gasTable_15Degree = gasTable_15Degree;
    }

    public Map<String, String[]> getGasTable_20Degree() {
        return gasTable_20Degree;
    }

    public void setGasTable_15_6Degree(Map<String, String[]> gasTable_15_6Degree) {
        this.gasTable_15_6Degree = gasTable_15_6Degree;
    }

    public void setGasTable_20Degree(Map<String, String[]> gasTable_20Degree) {
        this.gasTable_20Degree = gasTable_20Degree;
    }

    public void setGasTable_21_1Degree(Map<String, String[]> gasTable_21_1Degree) {
        this.gasTable_21_1Degree = gasTable_21_1Degree;
    }

    /**
     * Matches by exact string equality with the constants; any other label, not only
     * TEMPERATURE_21_1, falls through to the 21.1 °C table, e.g. "10 °C" returns that table. A
     * null label throws.
     */
    public Map<String, String[]> getGasTable(String temperature) {
        if (temperature.equals(GasConverterConstants.TEMPERATURE_0)) {
            return gasTable_0Degree;
        } else if (temperature.equals(GasConverterConstants.TEMPERATURE_15)) {
            return gasTable_15Degree;
        } else if (temperature.equals(GasConverterConstants.TEMPERATURE_15_6)) {
            return gasTable_15_6Degree;
        } else if (temperature.equals(GasConverterConstants.TEMPERATURE_20)) {
            return gasTable_20Degree;
        } else { // 21.1 °C
            return gasTable_21_1Degree;
        }
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        // Formula and name separated by two tab characters.
        return this.chemicalFormula + "\t\t" + this.name;
    }

    /**
     * Prefixes each value with a slash: {"1.2", "3.4"} gives "/1.2/3.4", and an empty array
     * returns the initial output unchanged.
     */
    private static String getStringFromArray(String[] values) {
        String output = "";
        for (int i = 0; i < values.length; i++) {
            output += "/" + values[i];
        }
        return output;
    }
}
