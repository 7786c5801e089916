/*
 * Pairs each constant with a string, "normal" or "greenroad". valueToEnum matches by exact,
 * case-sensitive string and falls back to kFromTabRun for any other input, null included, since
 * equals(null) is false.
 */
package com.talsaro.sport.main.domain;

import java.io.Serializable;

/**
 * 宝藏路线的类型
 */
public enum TreasureFromType implements Serializable {
    kFromTabRun("normal"),
    kFromLvDao("greenroad");

    public static final String kTreasureFormTypeKey = "treasure_from_type";
    public String value;

    TreasureFromType(String type) {
        value = type;
    }

    public static TreasureFromType valueToEnum(String value) {

        for (TreasureFromType type : TreasureFromType.values()) {
            if (type.value.equals(value)) {
                return type;
            }
        }

        return kFromTabRun;
    }

}
