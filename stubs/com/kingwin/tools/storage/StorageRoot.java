// Stand-in for kingwin tools StorageRoot: one root folder with named subfolders, on external storage or else in app files.
package com.kingwin.tools.storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * getInstance() is the application's main root, the one AppStorage sets up. Paths are null until
 * init has run.
 */
public abstract class StorageRoot {

    private String rootPath;

    public static StorageRoot getInstance() {
        return AppStorage.getInstance();
    }

    /** Creates rootName and each of folderNames under it, and registers the folders with StorageDirs. */
    public void init(Context context, String[] folderNames, String rootName) {
        File base = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? Environment.getExternalStorageDirectory() : context.getFilesDir();
        File root = new File(base, rootName);
        root.mkdirs();
        rootPath = root.getAbsolutePath() + File.separator;
        for (String name : folderNames) {
            File folder = new File(root, name);
            folder.mkdirs();
            StorageDirs.getInstance().register(name, folder.getAbsolutePath());
        }
    }

    /** Absolute path of the root, ending in a separator. */
    public String getRootPath() {
        return rootPath;
    }
}
