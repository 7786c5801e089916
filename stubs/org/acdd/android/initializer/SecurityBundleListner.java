// Stand-in for the ACDD plug-in framework's SecurityBundleListner: the switch that lets unsigned test plug-ins in.
package org.acdd.android.initializer;

public class SecurityBundleListner {
    public static boolean sTestMode;

    private SecurityBundleListner() {
    }
}
