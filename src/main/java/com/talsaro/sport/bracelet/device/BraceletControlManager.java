/*
 * Singleton that creates one BraceletControl together with itself and returns that same instance
 * from every getControl call.
 */
package com.talsaro.sport.bracelet.device;

/**
 * Holds the frame layer of the bound band. Only the V1 band (band type 3) has one: BraceletControl.
 */
public class BraceletControlManager {

    private static BraceletControlManager instance;

    private final BaseBraceletControl control = new BraceletControl();

    public static synchronized BraceletControlManager getInstance() {
        if (instance == null) {
            instance = new BraceletControlManager();
        }
        return instance;
    }

    public BaseBraceletControl getControl() {
        return control;
    }
}
