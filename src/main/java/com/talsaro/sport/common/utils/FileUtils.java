package com.talsaro.sport.common.utils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileUtils {

    /**
     * Whole file as UTF-8 text.
     */
    public static String readFile(String path) throws IOException {
        InputStream in = new FileInputStream(path);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            CloseUtils.closeIO(in);
        }
    }

    /**
     * Posts the file as multipart/form-data: a "name" field holding uploadName, then the file
     * itself as part "file". Blocks, so it must run off the UI thread. Returns true on a 2xx reply; a
     * missing file or a failed request returns false.
     */
    public static boolean fileUpload(String filePath, String url, String uploadName) {
        File file = new File(filePath);
        if (!file.isFile()) {
            return false;
        }
        String boundary = "----talsaro" + System.currentTimeMillis();
        HttpURLConnection connection = null;
        InputStream in = null;
        DataOutputStream out = null;
        try {
            connection = (HttpURLConnection) new URL(com.talsaro.common.net.YDNetWorkBase.serverUrl(url)).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(60000);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            connection.setChunkedStreamingMode(8192);

            out = new DataOutputStream(connection.getOutputStream());
            out.writeBytes("--" + boundary + "\r\n");
            out.writeBytes("Content-Disposition: form-data; name=\"name\"\r\n\r\n");
            out.write(uploadName.getBytes("UTF-8"));
            out.writeBytes("\r\n--" + boundary + "\r\n");
            out.writeBytes("Content-Disposition: form-data; name=\"file\"; filename=\""
                    + file.getName() + "\"\r\n");
            out.writeBytes("Content-Type: application/octet-stream\r\n\r\n");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.writeBytes("\r\n--" + boundary + "--\r\n");
            out.flush();

            int code = connection.getResponseCode();
            return code >= 200 && code < 300;
        } catch (Throwable t) {
            t.printStackTrace();
            return false;
        } finally {
            CloseUtils.closeIO(in, out);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
