// Stand-in for the ACDD plug-in framework's ACDD (the host): bundles are the app's own built-in packages; code cannot be loaded from a file here.
package org.acdd.framework;

import android.util.Log;

import org.osgi.framework.BundleException;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ACDD {
    private static ACDD instance;

    private final Map<String, BundleImpl> bundles = new HashMap<>();

    private ACDD() {
    }

    public static ACDD getInstance() {
        if (instance == null) instance = new ACDD();
        return instance;
    }

    /**
     * The installed bundle for a package, installed from the app on first request; null when the
     * app does not carry that package.
     */
    public BundleImpl getBundleOnDemand(String location) {
        BundleImpl bundle = bundles.get(location);
        if (bundle == null && inApp(location)) {
            bundle = new BundleImpl(location, bundles.size() + 1);
            bundles.put(location, bundle);
        }
        return bundle;
    }

    /** A package the app carries is already here; any other package's code cannot be loaded from the file. */
    public BundleImpl installBundle(String location, File file) throws BundleException {
        BundleImpl bundle = getBundleOnDemand(location);
        if (bundle == null) {
            throw new BundleException("cannot load bundle " + location + " from " + file,
                    BundleException.UNSUPPORTED_OPERATION);
        }
        return bundle;
    }

    /** Code is never replaced from a file here. */
    public void updateBundle(String location, File file) throws BundleException {
        throw new BundleException("cannot update bundle " + location + " from " + file,
                BundleException.UNSUPPORTED_OPERATION);
    }

    /** The app's copy is the only copy, so the bundle stays as it is. */
    public BundleImpl updateBundleInApk(String location) throws BundleException {
        BundleImpl bundle = getBundleOnDemand(location);
        if (bundle == null) {
            throw new BundleException("bundle not in app: " + location, BundleException.RESOLVE_ERROR);
        }
        return bundle;
    }

    public static void onException(Throwable e) {
        Log.e("ACDD", "bundle failure", e);
    }

    /** Whether the app's own class path holds the package. */
    private static boolean inApp(String location) {
        return ACDD.class.getClassLoader().getResource(location.replace('.', '/') + "/") != null;
    }
}
