// Stand-in for the app's API servers: one request as the server stand-in received it.
package server;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A received request: method, path, the parameters of the query and of a form body, and the raw body
 * (for multipart uploads).
 */
public class ServerRequest {
    public final String method;
    public final String path;
    public final String contentType;
    public final byte[] body;
    public final Map<String, String> params;
    /** The Range header of a file request, or null. */
    public final String range;

    ServerRequest(String method, String path, String rawQuery, String contentType, byte[] body, String range) {
        this.method = method;
        this.range = range;
        this.path = path;
        this.contentType = contentType;
        this.body = body;
        Map<String, String> all = new HashMap<String, String>();
        parseForm(rawQuery, all);
        if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), all);
        }
        params = Collections.unmodifiableMap(all);
    }

    public String param(String name) {
        return params.get(name);
    }

    public int intParam(String name, int defaultValue) {
        String value = params.get(name);
        if (value == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(key), decode(value));
        }
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        return method + " " + path + " " + params;
    }
}
