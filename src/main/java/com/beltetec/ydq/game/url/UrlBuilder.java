/*
 * Builds redirection URLs by appending query parameters to the Redirection base URL through format
 * strings.
 */
package com.beltetec.ydq.game.url;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UrlBuilder {
    private static final String crossDomainFormat = Redirection.URL
            + "&m=CrossDomain&pid=%s";

    public static String buildCrossDomainUrl(String pid) {
        return String.format(crossDomainFormat, pid);
    }

    private static final String indexFormat = Redirection.URL
            + "&a=index&cid=%1$s&cuid=%2$s&cuname=%3$s&param=%4$s";

    public static String buildIndexUrl(String cid, String cuid, String cuname,
            String params) throws UnsupportedEncodingException {
        // A null or empty params becomes "normal", and any other value is inserted as given.
        String sParams = "normal";
        if (params != null && params.length() > 0)
            sParams = params;
        // Only cuname is URL-encoded; UTF-8 is supported on every Java platform, so the declared
        // exception does not occur in practice.
        return String.format(indexFormat, cid, cuid,
                URLEncoder.encode(cuname, "UTF-8"), sParams);
    }

    private static final String notifyFormat = Redirection.URL
            + "&m=Service&a=receive_native_notify&cid=%1$s&cuid=%2$s&msg=%3$s&param=%4$s";

    public static String buildNotifyUrl(String cid, String cuid,
            String message, String params) throws UnsupportedEncodingException {
        // Here the message is inserted as given and only params is URL-encoded, so a null params
        // makes encode throw.
        return String.format(notifyFormat, cid, cuid, message,
                URLEncoder.encode(params, "UTF-8"));
    }
}
