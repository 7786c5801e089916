/*
 * Stores the prompt voice in Configs as the int of its VoiceType and reads it back through
 * VoiceType.valueOf, so an unknown stored int reads as the default voice. Setting an equal voice
 * writes nothing.
 */
package com.talsaro.sport.controller;

import com.talsaro.sport.common.Configs;

/**
 * The chosen prompt voice, kept in Configs.
 */
public class VoicePrefs {

    public static VoiceType getVoiceType() {
        return VoiceType.valueOf(Configs.getInstance().getVoiceType());
    }

    /**
     * Stores type; true when it differs from the voice stored before.
     */
    public static boolean setVoiceType(VoiceType type) {
        if (getVoiceType() == type) {
            return false;
        }
        Configs.getInstance().setVoiceType(type.toInt());
        return true;
    }
}
