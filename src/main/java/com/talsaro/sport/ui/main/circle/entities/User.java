/*
 * Holds an author profile: name, avatar, level, gender code, follow state and user id, mapped to
 * and from JSON. Given null, the JSON constructor leaves the defaults: null strings, zero numbers
 * and false. TopicItem gets exactly this when a post has no "user" object.
 */
package com.talsaro.sport.ui.main.circle.entities;

import com.talsaro.yuebase.controller.data.cache.JSONCacheAble;

import org.json.JSONException;
import org.json.JSONObject;

public class User extends JSONCacheAble {

    private static final String kName = "name";
    private static final String kAvatar = "avatar";
    private static final String kLv = "lv";
    private static final String kGender = "gender";
    private static final String kFollowStatus = "follow_status";
    private static final String kUserId = "user_id";
    public String name;
    public String avatar;
    public int lv;
    /**
     * The gender code is compared against kMale (0) and kFemale (1). A missing value defaults to
     * 0, which equals kMale.
     */
    public int gender;

    public static final int kMale = 0;
    public static final int kFemale = 1;

    /**
     * Read from follow_status, where only 1 counts as followed.
     */
    public boolean hasFollowed;

    public int userId;

    public User(){
        super();
    }

    public User(JSONObject json){
        this.parseJson(json);
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getLv() {
        return lv;
    }

    public int getGender() {
        return gender;
    }

    @Override
    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        try{
            object.put(kName, name);
            object.put(kAvatar, avatar);
            object.put(kLv, lv);
            object.put(kGender, gender);
            // The boolean is written back as 1 or 0, so a round trip through parseJson restores
            // the same follow state.
            if (hasFollowed){
                object.put(kFollowStatus, 1);
            }else {
                object.put(kFollowStatus, 0);
            }
            object.put(kUserId, userId);
        }catch (JSONException e){
            e.printStackTrace();
        }
        return object;
    }

    @Override
    public void parseJson(JSONObject json) {
        if (json != null){
            name = json.optString(kName,null);
            avatar = json.optString(kAvatar,null);
            lv = json.optInt(kLv,0);
            gender = json.optInt(kGender,0);
            // A missing follow_status, or any value other than 1, leaves hasFollowed false.
            hasFollowed = json.optInt(kFollowStatus,0) == 1;
            userId = json.optInt(kUserId,0);
        }
    }
}
