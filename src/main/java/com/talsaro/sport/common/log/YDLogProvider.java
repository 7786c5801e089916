/*
 * Receiving end of the logging path: it takes updates whose URIs come from buildUri, keeps one
 * IWLogImpl per logger name and hands each string entry to it. update reads the logger name from
 * the middle path segment and sends string-type URIs to persistString. persistString turns the
 * level column back into a Level and calls the FileLogger returned by getWLogerence. Only the
 * string type is written; boolean, integer and long URIs are matched but write nothing.
 */
package com.talsaro.sport.common.log;

import android.content.ContentValues;
import android.content.UriMatcher;
import android.net.Uri;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.talsaro.common.utils.log.IWLogImpl;
import com.talsaro.common.utils.log.WLogBaseProvider;

import java.util.logging.Level;

public class YDLogProvider extends WLogBaseProvider {
    private static final String authority = "com.talsaro.rejoice.huawei.provider.wlogprovider";

    public static final String booleanUri = "content://" + authority + "/boolean/";
    public static final String stringUri = "content://" + authority + "/string/";
    public static final String integerUri = "content://" + authority + "/integer/";
    public static final String longUri = "content://" + authority + "/long/";

    public static final String keyColumn = "key";
    public static final String valueColumn = "value";
    public static final String levelColumn = "level";

    public static final int booleanType = 1;
    public static final int stringType = 2;
    public static final int integerType = 3;
    public static final int longType = 4;

    /**
     * Each pattern expects exactly two segments after the type, which is the three-segment shape
     * that buildUri produces and logNameFromUri checks.
     */
    protected static UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        uriMatcher.addURI(authority, "boolean/*/*", booleanType);
        uriMatcher.addURI(authority, "string/*/*", stringType);
        uriMatcher.addURI(authority, "integer/*/*", integerType);
        uriMatcher.addURI(authority, "long/*/*", longType);
    }


    /**
     * Static, so it is shared by provider instances. It is created in the static block below and
     * filled lazily by getWLogerence.
     */
    static private ArrayMap<String, IWLogImpl> loggers = null;


    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String callClass = logNameFromUri(uri);
        if (TextUtils.isEmpty(callClass)) {
            throw new IllegalArgumentException("update WLogModel is null");
        }
        if (uriMatcher == null) {
            return 0;
        }
        // Returns 0 in every case, including after a string entry has been written.
        switch (uriMatcher.match(uri)) {
            case stringType:
                persistString(callClass, values);
                break;
        }

        return 0;
    }

    @Override
    protected void persistString(String callClassName, ContentValues values) {
        if (null == values) {
            throw new IllegalArgumentException(" values is null!!!");
        }
        String key = values.getAsString(keyColumn);
        String value = values.getAsString(valueColumn);
        String level = values.getAsString(levelColumn);
        // An empty level falls back to the two-argument overload, which FileLogger logs at INFO.
        // Errors in this branch are swallowed without printing.
        if (TextUtils.isEmpty(level)) {
            try {
                getWLogerence(callClassName).setWLogString(key, value);
            } catch (Throwable t) {
            }
        } else {
            try {
                // Level.parse accepts the names YDLog2 sends, such as "SEVERE". An unknown name
                // throws and is printed here.
                getWLogerence(callClassName).setWLogString(key, value, Level.parse(level));
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * Example: buildUri("talsaro.sport", "Foo", stringType) gives stringUri + "talsaro.sport/Foo",
     * whose path segments are string, talsaro.sport and Foo. A slash inside either argument adds
     * segments, and logNameFromUri then rejects the URI.
     */
    public static Uri buildUri(String callClassName, String key, int type) {
        return Uri.parse(uriPrefix(type) + callClassName + "/" + key);
    }


    private static String uriPrefix(int type) {
        String uriPrefix = null;
        switch (type) {
            case booleanType:
                uriPrefix = booleanUri;
                break;

            case stringType:
                uriPrefix = stringUri;
                break;
            case integerType:
                uriPrefix = integerUri;
                break;
            case longType:
                uriPrefix = longUri;
                break;
            // Unknown type codes fall back to the string prefix.
            default:
                uriPrefix = stringUri;
                break;
        }
        return uriPrefix;
    }

    @Override
    protected IWLogImpl getWLogerence(String name) {
        if (TextUtils.isEmpty(name)) {
            throw new IllegalArgumentException("getDWLogerence name is null!!!");
        }
        // The lock makes the check and the insert one step, so concurrent updates for the same
        // name create a single FileLogger.
        synchronized (this) {
            if (null == loggers.get(name)) {
                FileLogger mFileLogger = new FileLogger(getContext(), name);
                loggers.put(name, mFileLogger);
            }
        }
        return loggers.get(name);
    }

    static {
        loggers = new ArrayMap<String, IWLogImpl>();
    }

    private String logNameFromUri(Uri uri) {
        if (uri == null || uri.getPathSegments().size() != 3) {
            throw new IllegalArgumentException("getWLogModelByUri uri is wrong : " + uri);
        }
        // Index 1 is the name written between the type and the key, so for YDLog2 entries it is
        // always talsaro.sport.
        return uri.getPathSegments().get(1);
    }

}
