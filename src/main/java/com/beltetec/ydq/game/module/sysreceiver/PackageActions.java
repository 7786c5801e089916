/*
 * The three factories build the only instances, and each fixes the event name a bus listener
 * subscribes to. Removal uses "sysUninstalledPackage", not a "removed" name. getPackageName
 * returns the package name given to the factory.
 */
package com.beltetec.ydq.game.module.sysreceiver;

import com.beltetec.framework.core.event.AppEvent;

/**
 * Bus event for a package change; the name tells which change, the payload is the package name.
 */
public class PackageActions extends AppEvent {
    private String packageName;

    /**
     * Private, so every event name comes from one of the three factories.
     */
    private PackageActions(String name, String packageName) {
        super(name);
        this.packageName = packageName;
    }

    public static PackageActions createInstalledMessage(String pkgName) {
        return new PackageActions("sysInstalledPackage", pkgName);
    }

    public static PackageActions createReplacedMessage(String pkgName) {
        return new PackageActions("sysReplacedPackage", pkgName);
    }

    public static PackageActions createRemovedMessage(String pkgName) {
        return new PackageActions("sysUninstalledPackage", pkgName);
    }

    public String getPackageName() {
        return packageName;
    }
}
