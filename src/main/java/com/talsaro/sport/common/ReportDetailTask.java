/*
 * Builds a url-encoded form body from the map, sends it in one fixed-length POST and returns the
 * decoded reply, closing the streams and the connection on every path.
 */
package com.talsaro.sport.common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Posts report data to the report server as a url-encoded form.
 */
public class ReportDetailTask {

    /**
     * Blocks until the server answers, so it must run off the UI thread. Returns the reply body;
     * a transport failure or a non-2xx reply throws IOException.
     */
    public static String submitPostData(String url, Map<String, String> params, String encode)
            throws IOException {
        // Pairs follow the map's iteration order, and a null value is sent as an empty field: a
        // map iterating a="1 2" then b=null gives a=1+2&b= in UTF-8.
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(entry.getKey(), encode)).append('=');
            String value = entry.getValue();
            body.append(URLEncoder.encode(value == null ? "" : value, encode));
        }
        // The body becomes bytes before connecting because fixed-length streaming needs the exact
        // count; an unknown encoding name throws UnsupportedEncodingException, an IOException,
        // during encoding, before any connection is opened.
        byte[] data = body.toString().getBytes(encode);

        HttpURLConnection connection = (HttpURLConnection) new URL(com.talsaro.common.net.YDNetWorkBase.serverUrl(url)).openConnection();
        try {
            // Connecting and each read wait at most 15 seconds.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + encode);
            connection.setFixedLengthStreamingMode(data.length);
            OutputStream out = connection.getOutputStream();
            try {
                out.write(data);
            } finally {
                out.close();
            }

            int code = connection.getResponseCode();
            // Only 2xx codes reach the body; any other status becomes an IOException that carries
            // the code.
            if (code < 200 || code >= 300) {
                throw new IOException("report post failed: HTTP " + code);
            }
            InputStream in = connection.getInputStream();
            try {
                ByteArrayOutputStream reply = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    reply.write(buffer, 0, n);
                }
                // The reply is decoded with the same charset name as the request.
                return reply.toString(encode);
            } finally {
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }
}
