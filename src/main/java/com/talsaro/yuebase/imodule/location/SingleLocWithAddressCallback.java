/*
 * One method that carries either a location or the error text.
 */
package com.talsaro.yuebase.imodule.location;

/**
 * Result of a single location request; location is null when it failed, error tells why.
 */
public interface SingleLocWithAddressCallback {
    void onGelLocation(LocationWithAddress location, String error);
}
