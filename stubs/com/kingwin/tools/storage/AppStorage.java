// Stand-in for kingwin tools AppStorage: the application's main storage root.
package com.kingwin.tools.storage;

public class AppStorage extends StorageRoot {

    private static final AppStorage INSTANCE = new AppStorage();

    public static AppStorage getInstance() {
        return INSTANCE;
    }
}
