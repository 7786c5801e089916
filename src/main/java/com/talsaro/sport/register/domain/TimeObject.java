package com.talsaro.sport.register.domain;

/**
 * A span of time as a number and its unit text, e.g. 3 and "天".
 */
public class TimeObject {
    private int value;
    private String unit;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
