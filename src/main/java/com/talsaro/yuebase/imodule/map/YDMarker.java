/*
 * Immutable map marker, created only through its nested Builder. The Builder constructor sets
 * latitude, longitude and the object string, markerXY optionally sets two floats that otherwise
 * stay 0, and build copies all five values into a new YDMarker.
 */
package com.talsaro.yuebase.imodule.map;

public class YDMarker {

    private double latitude;
    private double longitude;
    private String object;
    private float markerX;
    private float markerY;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getObject() {
        return object;
    }

    public float getMarkerX() {
        return markerX;
    }

    public float getMarkerY() {
        return markerY;
    }

    /**
     * The constructor is private, so instances come only from Builder.build; because it copies
     * primitives and the string reference, later changes to the public Builder fields do not
     * affect markers already built.
     */
    private YDMarker(Builder b) {
        latitude = b.latitude;
        longitude = b.longitude;
        object = b.object;
        markerX = b.markerX;
        markerY = b.markerY;
    }

    public static class Builder {
        public double latitude;
        public double longitude;
        public String object;
        public float markerX;
        public float markerY;

        public Builder(double latitude, double longitude, String object) {
            this.object = object;
            this.latitude = latitude;
            this.longitude = longitude;
        }

        public Builder markerXY(float markerX, float markerY) {
            this.markerX = markerX;
            this.markerY = markerY;
            return this;
        }

        public YDMarker build() {
            return new YDMarker(this);
        }
    }
}
