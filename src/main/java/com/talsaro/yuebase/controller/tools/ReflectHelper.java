/*
 * Makes one reflective call, Class.forName then the no-argument constructor, and turns every
 * failure into null.
 */
package com.talsaro.yuebase.controller.tools;

/**
 * Builds objects by class name, for the modules ModuleHub loads without a compile-time link.
 */
public class ReflectHelper {

    /**
     * A new instance of the named class through its no-argument constructor, or null when the
     * class is absent or cannot be built.
     */
    @SuppressWarnings("unchecked")
    public static <T> T simpleBuildObject(String className) {
        try {
            // The cast is unchecked, so a wrong T shows up only as a ClassCastException where the
            // caller assigns the result.
            return (T) Class.forName(className).newInstance();
        } catch (Throwable e) {
            return null;
        }
    }
}
