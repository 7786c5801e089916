/*
 * Holds the circle summary: two jump-action strings, a list of CircleItem entries, and an optional
 * run guide text and URL. These are read from JSON and written back through the JSONCacheAble
 * parseJson/toJson pair. The JSON constructor only delegates to parseJson, so null input leaves
 * every field at its default. toJson serialises each circle through CircleItem.toJson into the
 * "circles" array.
 */
package com.talsaro.sport.ui.main.circle.entities;

import android.text.TextUtils;

import com.talsaro.yuebase.controller.data.cache.JSONCacheAble;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCircle extends JSONCacheAble {
    private static final String kAddCircleJumpAction = "add_circle_jump_action";
    private static final String kAllCirclrJumpAction = "all_circle_jump_action";
    private static final String kCircles = "circles";
    public static final String kCircleRunGuide = "circle_run_guide";
    public static final String kCircleRunGuideUrl = "circle_run_guide_url";

    public String addCircleJumpAction;
    public String aLLCircleJumpAction;
    public ArrayList<CircleItem> circles;
    public String circleRunGuide;
    public boolean isCircleRunGuide;
    public String circleRunGuideUrl;

    public MyCircle(){

    }
    public MyCircle(JSONObject json){
        this.parseJson(json);
    }

    public String getAddCircleJumpAction() {
        return addCircleJumpAction;
    }

    public String getaLLCircleJumpAction() {
        return aLLCircleJumpAction;
    }

    public ArrayList<CircleItem> getCircles() {
        return circles;
    }



    @Override
    public JSONObject toJson() {
        JSONObject object = new JSONObject();

        try{
            object.put(kAddCircleJumpAction, addCircleJumpAction);
            object.put(kAllCirclrJumpAction, aLLCircleJumpAction);
            object.put(kCircleRunGuide,circleRunGuide);
            object.put(kCircleRunGuideUrl,circleRunGuideUrl);
            JSONArray array = new JSONArray();
            for (int i = 0;i < circles.size();i++){
                array.put(circles.get(i).toJson());
            }
            object.put(kCircles,array);

        }catch (JSONException e){
            e.printStackTrace();

        }

        return object;
    }

    @Override
    public void parseJson(JSONObject json) {
        if (json != null){
            // optString without a fallback gives "" for a missing key. The run-guide fields below
            // pass null as the fallback, so a missing guide stays null instead of "".
            addCircleJumpAction = json.optString(kAddCircleJumpAction);
            aLLCircleJumpAction = json.optString(kAllCirclrJumpAction);
            // A fresh list is made on every parse, so a second parse replaces the circles instead
            // of appending. A missing or empty "circles" array leaves an empty list, not null.
            circles = new ArrayList<>();
            JSONArray array = json.optJSONArray(kCircles);
            int size = array != null ? array.length() : 0;

            if (array != null && size != 0){
                for (int i = 0;i < size;i++){
                    CircleItem circle = new CircleItem(array.optJSONObject(i));
                    circles.add(circle);
                }
            }

            circleRunGuide = json.optString(kCircleRunGuide,null);
            // isCircleRunGuide is derived, not read: it is true only for non-empty guide text. For
            // example, a missing key (null) or "" gives false, and "Run now" gives true.
            if (TextUtils.isEmpty(circleRunGuide)){
                isCircleRunGuide = false;
            }else {
                isCircleRunGuide = true;
            }

            circleRunGuideUrl = json.optString(kCircleRunGuideUrl,null);

        }
    }
}
