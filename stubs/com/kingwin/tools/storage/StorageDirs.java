// Stand-in for kingwin tools StorageDirs: looks up a named folder among all storage roots set up so far.
package com.kingwin.tools.storage;

import java.util.HashMap;
import java.util.Map;

public class StorageDirs {

    private static final StorageDirs INSTANCE = new StorageDirs();

    private final Map<String, String> folders = new HashMap<String, String>();

    public static StorageDirs getInstance() {
        return INSTANCE;
    }

    synchronized void register(String name, String path) {
        folders.put(name, path);
    }

    /** Absolute path of the folder, without a trailing separator; null if no root has it. */
    public synchronized String getFolderPath(String name) {
        return folders.get(name);
    }
}
