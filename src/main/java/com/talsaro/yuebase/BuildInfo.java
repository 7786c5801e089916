/*
 * Holds fixed build constants for a release, non-debug build with version code 2, version name 1.0
 * and an empty flavor.
 */
package com.talsaro.yuebase;

public final class BuildInfo {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.talsaro.yuebase";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 2;
    public static final String VERSION_NAME = "1.0";
}
