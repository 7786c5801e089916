/*
 * Turns stored integer codes into currencies; fromInt returns kRmb for any code it does not know.
 */
package com.talsaro.sport.ui.base;

public enum Currency {
    kRmb(0),
    kDollar(1);

    private int value;

    private Currency(int value) {
        this.value = value;
    }

    public static Currency fromInt(int cur) {
        for (Currency e : Currency.values()) {
            if (e.value == cur)
                return e;
        }
        return kRmb;
    }
}
