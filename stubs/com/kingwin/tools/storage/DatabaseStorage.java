// Stand-in for kingwin tools DatabaseStorage: the storage root that holds database folders.
package com.kingwin.tools.storage;

public class DatabaseStorage extends StorageRoot {

    private static final DatabaseStorage INSTANCE = new DatabaseStorage();

    public static DatabaseStorage getInstance() {
        return INSTANCE;
    }
}
