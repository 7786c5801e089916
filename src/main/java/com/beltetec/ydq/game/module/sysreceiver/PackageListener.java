/*
 * Each callback receives the bare package name, taken from the broadcast's package: URI.
 */
package com.beltetec.ydq.game.module.sysreceiver;

/**
 * Told by PackageStateReceiver when an app is installed, replaced by an update, or removed.
 */
public interface PackageListener {
    void onPackageInstalled(String pkgName);

    void onPackageReplaced(String pkgName);

    void onPackageRemoved(String pkgName);
}
