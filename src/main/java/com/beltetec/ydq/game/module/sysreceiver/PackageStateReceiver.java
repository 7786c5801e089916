/*
 * Maps the system's added, replaced and removed package broadcasts onto the three PackageListener
 * callbacks. For each broadcast it reads the package name from the data URI and chooses the
 * callback from the action and the EXTRA_REPLACING flag.
 */
package com.beltetec.ydq.game.module.sysreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

/**
 * Turns the system's package broadcasts into PackageListener calls. An update arrives as removed and
 * added with EXTRA_REPLACING, then replaced; only the replaced one is reported for it.
 */
public class PackageStateReceiver extends BroadcastReceiver {
    private final PackageListener listener;

    public PackageStateReceiver(PackageListener listener) {
        this.listener = listener;
    }

    /**
     * The "package" scheme is required: the system sends these broadcasts with package: URIs, and
     * a filter without a data scheme matches none of them.
     */
    public static IntentFilter createIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        return filter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Uri data = intent.getData();
        // A receiver built with a null listener ignores every broadcast.
        if (listener == null || data == null) {
            return;
        }
        // For a URI "package:com.example.app", the scheme-specific part is "com.example.app".
        String pkgName = data.getSchemeSpecificPart();
        // Trace for an update: REMOVED with replacing true is skipped, ADDED with replacing true
        // is skipped, and REPLACED calls onPackageReplaced. A plain uninstall sends REMOVED
        // without the extra, which calls onPackageRemoved.
        boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
        String action = intent.getAction();
        if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            if (!replacing) {
                listener.onPackageInstalled(pkgName);
            }
        } else if (Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
            listener.onPackageReplaced(pkgName);
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
            if (!replacing) {
                listener.onPackageRemoved(pkgName);
            }
        }
    }
}
