/*
 * Wraps a String in a public field; every holder of the same instance sees any replacement.
 */
package com.talsaro.sport.main.model;

public class StringHolder {
    public String value;

    public StringHolder(String s) {
        value = s;
    }
}
