// Stand-in for kingwin tools FolderManager: access to the named folders of the storage roots.
package com.kingwin.tools.storage;

public class FolderManager {

    public static StorageDirs getInstance() {
        return StorageDirs.getInstance();
    }
}
