/*
 * An empty class with no fields or methods, so it carries no behaviour.
 */
package com.talsaro.sport.ad;

public class AdSlot {
}
