/*
 * Lists the prompt voices, each with the int stored in Configs and the string resource of its
 * shown name. valueOf(int) maps a stored int back by a linear search over the values.
 */
package com.talsaro.sport.controller;

import com.talsaro.rejoice.huawei.R;

/**
 * The voices of the run prompts, with the values VoicePlayer reads from Configs.getVoiceType().
 */
public enum VoiceType {
    kCantoneseMale(0, R.string.voice_type_cantonese_male),
    kCantoneseFemale(1, R.string.voice_type_cantonese_female),
    kMandarinMale(2, R.string.voice_type_mandarin_male),
    kMandarinFemale(3, R.string.voice_type_mandarin_female),
    /**
     * The ints 0 to 4 are what gets stored. Changing one makes a stored choice map to another
     * voice or fall back to the default.
     */
    kEnglishFemale(4, R.string.voice_type_english_female);

    private final int value;
    private final int nameRes;

    VoiceType(int value, int nameRes) {
        this.value = value;
        this.nameRes = nameRes;
    }

    public int toInt() {
        return value;
    }

    public int showNameRes() {
        return nameRes;
    }

    /**
     * The type stored as value; an unknown value gives the default voice, Mandarin female.
     */
    public static VoiceType valueOf(int value) {
        for (VoiceType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return kMandarinFemale;
    }
}
