/*
 * Loads guide content (icon URL, title, text and a course id) for a guide type such as run, ride,
 * body or step, and keeps it in one shared instance. queryData posts the current user id and the
 * type, and GuideCallback then writes the response data under the type's key in the body_guide
 * preferences. parseJson later reads that key back into the public fields, so it sees new data
 * only after a query has completed.
 */
package com.talsaro.sport.run.data;

import android.content.SharedPreferences;

import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.common.utils.JsonEx;
import com.talsaro.sport.common.Configs;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.controller.net.NetWork;

import org.json.JSONObject;

/**
 * Fetches guide data per guide type from the server and caches it in preferences.
 */
public class BodyGuide {

    private String kGetBodyGuideUrl = Configs.getInstance().getHostUrl() + "/ydbody/get_body_guide";
    private SharedPreferences preferences = ShadowApp.preferences(kBodyGuideFileName);
    public static final String kTypeRun = "run";
    public static final String kTypeRide = "ride";
    public static final String kTypeFitness = "body";
    public static final String kTypeStep = "step";
    private static BodyGuide bodyGuide;
    private static final String kBodyGuideFileName = "body_guide";
    /**
     * Single editor shared with GuideCallback, which writes through it on each successful query.
     */
    SharedPreferences.Editor editor = preferences.edit();
    public String iconUrl;
    public String title;
    public String content;
    public int courseId;
    private BodyGuide() {

    }

    /**
     * Creates the instance on the first call, and later calls return the same object, so every
     * caller shares the public fields.
     */
    public static BodyGuide sInstance() {
        if (bodyGuide == null) {
            synchronized (BodyGuide.class) {
                if (bodyGuide == null) {
                    bodyGuide = new BodyGuide();
                }
            }
        }
        return bodyGuide;
    }

    public void parseJson( String guideName)
    {
        // Reads the JSON that GuideCallback cached under this guide name.
        JSONObject jsonData = JsonEx.jsonFromString(preferences.getString(guideName, ""));
        // When no JSON object is obtained, only run (5) and ride (7) get a default course id;
        // other types and the text fields keep whatever an earlier call left.
        if (jsonData != null){
            iconUrl = jsonData.optString("icon");
            title = jsonData.optString("title");
            content = jsonData.optString("content");
            courseId = jsonData.optInt("course_id");
        }else {
            if(guideName .equals(kTypeRun)) {
                courseId = 5;
            }else if(guideName.equals(kTypeRide)){
                courseId = 7;
            }
        }
    }

    public void queryData(final String guideType, final YDNetWorkBase.YDNetCallBack callback) {
        YDHttpParams params = YDHttpParams.genValidParams();
        params.put("user_id", AppInstance.uid());
        params.put("guide_type",guideType);
        NetWork.netWork().asyncPostInternal(kGetBodyGuideUrl, params, new GuideCallback(this, guideType, callback));
    }
}
