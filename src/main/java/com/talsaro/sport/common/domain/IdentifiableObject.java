/*
 * Abstract base that makes every subclass report a string identifier.
 */
package com.talsaro.sport.common.domain;

public abstract class IdentifiableObject {
    public abstract String getId();
}
