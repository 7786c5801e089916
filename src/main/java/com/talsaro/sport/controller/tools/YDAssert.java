/*
 * Wraps JUnit Assert checks behind a static debug flag. Each method calls the matching Assert
 * method only after init(true), where a failed check throws AssertionFailedError; with the default
 * false, every check does nothing.
 */
package com.talsaro.sport.controller.tools;

import junit.framework.Assert;

public class YDAssert {

    private static boolean sIsInDebug = false;

    public static void init(boolean inDebug) {
        sIsInDebug = inDebug;
    }

    public static void assertTrue(boolean value){
        if (sIsInDebug)
            Assert.assertTrue(value);
    }

    public static void assertFalse(boolean value){
        if (sIsInDebug)
            Assert.assertFalse(value);
    }

    public static void assertNull(Object object){
        if (sIsInDebug)
            Assert.assertNull(object);
    }

    public static void assertNotNull(Object object){
        if (sIsInDebug)
            Assert.assertNotNull(object);
    }
}
