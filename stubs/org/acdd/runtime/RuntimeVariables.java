// Stand-in for the ACDD plug-in framework's RuntimeVariables: bundles here are built into the app, so their resources are the app's own (the application sets them at start).
package org.acdd.runtime;

import android.content.res.Resources;

public class RuntimeVariables {
    public static Resources delegateResources;

    private RuntimeVariables() {
    }
}
