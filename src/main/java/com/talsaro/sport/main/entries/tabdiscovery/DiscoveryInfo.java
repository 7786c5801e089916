/*
 * Holds one discovery tab entry, mapped to and from JSON through the key constants; loc decides
 * which DiscoveryLocationGroup it lands in.
 */
package com.talsaro.sport.main.entries.tabdiscovery;

import com.talsaro.yuebase.controller.data.cache.JSONCacheAble;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscoveryInfo extends JSONCacheAble {
    public static final String kPicUrl = "pic_url";
    public static final String kTitle = "title";
    public static final String kSubTitle = "sub_title";
    public static final String kSubPicUrl = "sub_pic_url";
    public static final String kAction = "action";
    public static final String kLoc = "loc";
    public static final String kFlag = "flag";
    public static final String kNative = "native";

    public String picUrl;
    public String title;
    public String subTitle;
    public String subPicUrl;
    public String action;
    public int loc;
    public int flag;
    public int nativeInt;

    public DiscoveryInfo(JSONObject object) {
        // A null object leaves strings null and ints 0, which places the entry in the loc 0 group.
        if (object != null) {
            parseJson(object);
        }
    }

    @Override
    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            // Null string fields remove their key, so a cached entry parses back with the same
            // nulls.
            object.put(kPicUrl, picUrl);
            object.put(kTitle, title);
            object.put(kSubTitle, subTitle);
            object.put(kSubPicUrl, subPicUrl);
            object.put(kAction, action);
            object.put(kLoc, loc);
            object.put(kFlag, flag);
            object.put(kNative, nativeInt);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    @Override
    public void parseJson(JSONObject object) {
        // Absent text keys give null rather than an empty string.
        picUrl = object.optString(kPicUrl, null);
        title = object.optString(kTitle, null);
        subTitle = object.optString(kSubTitle, null);
        subPicUrl = object.optString(kSubPicUrl, null);
        action = object.optString(kAction, null);
        // An absent loc gives 0, grouping such entries with any that are explicitly at loc 0.
        loc = object.optInt(kLoc, 0);
        flag = object.optInt(kFlag, 0);
        nativeInt = object.optInt(kNative, 0);
    }
}
