// Stand-in for Umeng online config's OnlineConfigAgent: the operator's parameters are the ones in online_config.properties beside this file; a key it does not hold has no value, so callers keep their defaults.
package com.umeng.onlineconfig;

import android.content.Context;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class OnlineConfigAgent {
    private static final String kParamsFile = "com/umeng/onlineconfig/online_config.properties";
    private static OnlineConfigAgent instance;

    private UmengOnlineConfigureListener listener;
    private Properties params;

    private OnlineConfigAgent() {
    }

    public static OnlineConfigAgent getInstance() {
        if (instance == null) instance = new OnlineConfigAgent();
        return instance;
    }

    /** Reads the published parameters again and hands them to the listener. */
    public void updateOnlineConfig(Context context) {
        Properties fresh = load();
        synchronized (this) {
            params = fresh;
        }
        // The listener is called at once on the calling thread with the local file's values,
        // whereas Umeng's agent fetches from its server and calls it later.
        if (listener != null) listener.onDataReceived(new JSONObject(fresh));
    }

    public void setOnlineConfigListener(UmengOnlineConfigureListener listener) {
        this.listener = listener;
    }

    /** The published value of key, or null when the operator publishes none. */
    public String getConfigParams(Context context, String key) {
        synchronized (this) {
            if (params == null) params = load();
            return params.getProperty(key);
        }
    }

    /** The data file from the class path, else from stubs/ under the working directory; empty when neither is there. */
    private static Properties load() {
        Properties loaded = new Properties();
        try {
            InputStream in = OnlineConfigAgent.class.getResourceAsStream("/" + kParamsFile);
            File file = new File("stubs/" + kParamsFile);
            if (in == null && file.exists()) in = new FileInputStream(file);
            if (in != null) {
                try {
                    loaded.load(new InputStreamReader(in, StandardCharsets.UTF_8));
                } finally {
                    in.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return loaded;
    }
}
