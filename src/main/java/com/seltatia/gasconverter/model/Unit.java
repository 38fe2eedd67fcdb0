package com.seltatia.gasconverter.model;

/**
 * One unit of measurement as read from UnitList.json. Pressure (bar) and temperature (°C) matter
 * only for am3 and start at the GasConverterConstants defaults.
 */
public class Unit {

    private String name;
    private String state;
    private String localizedName;
    private float pressure = GasConverterConstants.PRESSURE_DEFAULT;
    private float temperature = GasConverterConstants.TEMPERATURE_DEFAULT;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getLocalizedName() {
        return localizedName;
    }

    public void setLocalizedName(String localizedName) {
        this.localizedName = localizedName;
    }

    public float getPressure() {
        return pressure;
    }

    public void setPressure(float pressure) {
        this.pressure = pressure;
    }

    public float getTemperature() {
        return temperature;
    }

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }

    public boolean isAm3() {
        return GasConverterConstants.UNIT_AM3.equals(name);
    }

    /** A copy, so that the "from" and the "to" side each hold their own am3 conditions. */
    public Unit copy() {
        Unit copy = new Unit();
        copy.name = name;
        copy.state = state;
        copy.localizedName = localizedName;
        copy.pressure = pressure;
        copy.temperature = temperature;
        return copy;
    }
}
