/*
 * Holds process-wide open-platform state: the app context, the config supplying WeChat settings, a
 * private SharedPreferences file and a set of activity-result handlers. buildInstance must run
 * before instance() is used, since instance() simply returns whatever was built, possibly null.
 * onActivityResult offers a result to each registered handler until one claims it.
 */
package com.talsaro.openutils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import java.io.File;
import java.util.HashSet;

public class YDOpen {

    private static final String kOpenPreName = "open_pre";

    public static final String kKeyAccessToken = "accessId";
    public static final String kKeyOpenId = "openId";
    public static final String kKeyExpireT = "expireT";
    public static final String kKeyNickname = "nickname";

    private IOpenConfig config;

    /**
     * A set, so registering the same handler twice keeps one entry; iteration order is not fixed.
     */
    private HashSet<IHandleActivityResult> handleActivityResults = new HashSet<IHandleActivityResult>();

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Stops at the first handler that returns true; returns false when none claims the result
        // or none is registered.
        for (IHandleActivityResult result : handleActivityResults)
            if (result.onActivityResult(requestCode, resultCode, data))
                return true;
        return false;
    }

    public void registerHandleActivityResult(IHandleActivityResult _handleActivityResult) {
        handleActivityResults.add(_handleActivityResult);
    }

    public void unRegisterHandleActivityResult(IHandleActivityResult _handleActivityResult) {
        handleActivityResults.remove(_handleActivityResult);
    }

    private SharedPreferences openPreferences;
    private Context appContext;

    public SharedPreferences openPreferences() {
        return openPreferences;
    }

    public Context getAppContext() {
        return appContext;
    }

    private YDOpen(Context context, IOpenConfig config) {
        this.config = config;
        // Mode 0 opens the preferences file as private to the app.
        openPreferences = context.getSharedPreferences(kOpenPreName, 0);
        appContext = context;
    }

    static YDOpen sInstance;

    public static YDOpen instance() {
        return sInstance;
    }

    /**
     * Later calls are ignored, so the first context and config win.
     */
    public static void buildInstance(Context context, IOpenConfig config) {
        if (sInstance == null)
            sInstance = new YDOpen(context, config);
    }

    public IOpenConfig openConfig() {
        return config;
    }

    public static Intent createShareIntent(String type, String filePath, String message) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType(type);
        // Streams the file as a file URI; when a message is given, it fills both the text and
        // subject extras.
        Uri uri = Uri.fromFile(new File(filePath));
        if (message != null) {
            shareIntent.putExtra(Intent.EXTRA_TEXT, message);
            shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, message);
        }
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        return shareIntent;
    }

}
