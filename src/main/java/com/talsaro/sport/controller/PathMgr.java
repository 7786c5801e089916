/*
 * Builds absolute paths for the app's folders and files. Every folder getter goes through dir,
 * which creates the folder on first use; file getters only build names and never create files.
 * Lasting data lives under files/app, user images under a folder named by the signed-in uid, and
 * tmp and auto_clear live in the cache folder.
 */
package com.talsaro.sport.controller;

import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.common.utils.StrUtil;
import com.talsaro.sport.controller.account.AppInstance;

import java.io.File;

/**
 * Where the app keeps its files. Folders are made on demand under the app's private storage;
 * temporary and auto-cleared files go to the cache folder, which the system may empty.
 */
public class PathMgr {

    private static String dir(File parent, String name) {
        File dir = new File(parent, name);
        // mkdirs also creates missing parents, so a nested name such as user_5/image is made in
        // one call.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static String appDir() {
        return dir(ShadowApp.context().getFilesDir(), "app");
    }

    /**
     * Images of the signed-in user.
     */
    public static String userImageDir() {
        // The uid is read on every call, so after a user switch the path points to the new user's
        // folder. uid 42 gives app/user_42/image.
        return dir(new File(appDir()), "user_" + AppInstance.uid() + "/image");
    }

    public static String logDir() {
        return dir(new File(appDir()), "log");
    }

    public static String moduleCache() {
        return dir(new File(appDir()), "module");
    }

    public static String tmpDir() {
        return dir(ShadowApp.context().getCacheDir(), "tmp");
    }

    private static String autoClearDir() {
        return dir(ShadowApp.context().getCacheDir(), "auto_clear");
    }

    public static String avatarPath(String uid) {
        // Kept directly in the app folder rather than in a user folder, and the uid in the name
        // keeps users apart.
        return new File(appDir(), "avatar_" + uid + ".jpg").getAbsolutePath();
    }

    /**
     * The file name a downloaded URL is kept under.
     */
    public static String urlKey(String url) {
        // The MD5 hex depends only on the URL, so the same URL always maps to the same cache name
        // and characters such as slashes never reach the file name.
        return StrUtil.toMD5Hex(url);
    }

    public static File cacheImageFile(String dir, String key) {
        return new File(dir, key + ".jpg");
    }

    /**
     * The middle-size copy of an image kept in dir.
     */
    public static File cacheMidImageFile(String dir, String key) {
        return new File(dir, key + "_mid.jpg");
    }

    public static File autoClearImageFile(String key) {
        return new File(autoClearDir(), key + ".jpg");
    }

    /**
     * A new file name on each call.
     */
    public static File tmpImageFile() {
        // nanoTime differs between calls, so temporary images taken one after another do not
        // overwrite each other.
        return new File(tmpDir(), "img_" + System.nanoTime() + ".jpg");
    }

    public static File tmpThumbnailFile() {
        return new File(tmpDir(), "thumb_" + System.nanoTime() + ".jpg");
    }
}
