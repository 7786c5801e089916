/*
 * Wraps junit Assert checks so that they run only after init(true); before that, or after
 * init(false), every call does nothing.
 */
package com.talsaro.common.utils;

import junit.framework.Assert;

public class YDAssert {
    /**
     * A static switch shared by all callers; it is false by default, so assertions start off.
     */
    private static boolean sEnabled = false;

    public static void init(boolean enabled) {
        YDAssert.sEnabled = enabled;
    }

    public static void assertTrue(boolean condition) {
        if (sEnabled) {
            Assert.assertTrue(condition);
        }
    }

    public static void assertFalse(boolean condition) {
        if (sEnabled) {
            Assert.assertFalse(condition);
        }
    }

    public static void assertNull(Object object) {
        if (sEnabled) {
            Assert.assertNull(object);
        }
    }

    public static void assertNotNull(Object object) {
        if (sEnabled) {
            Assert.assertNotNull(object);
        }
    }
}
