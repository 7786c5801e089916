/*
 * Plain enum; reordering its constants changes their ordinal values.
 */
package com.talsaro.sport.bracelet.domain;

/**
 * Sleep state of one 2-minute sleep count: deep, normal (light), weak (awake moves), none (awake)
 * and norecord (no data).
 */
public enum SleepType {
    deep,
    normal,
    weak,
    none,
    norecord
}
