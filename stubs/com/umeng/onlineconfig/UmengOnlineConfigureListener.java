// Stand-in for Umeng online config's UmengOnlineConfigureListener: told when new parameters arrive.
package com.umeng.onlineconfig;

import org.json.JSONObject;

public interface UmengOnlineConfigureListener {
    void onDataReceived(JSONObject data);
}
