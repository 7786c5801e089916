/*
 * Parses one challenge list entry from a JSONObject once, in the constructor, into fields read
 * through getters or public fields. Numeric codes for type and status become enum values: unknown
 * type codes fall back to kUserChallenge, while unknown status codes leave status null.
 */
package com.talsaro.sport.ui.main.tabchallenge;

import android.net.Uri;

import org.json.JSONObject;

public class ChallengeItem {

    public enum ItemType{
        kUserChallenge(0),
        kGroupChallenge(1),
        kAd(-1);

        int value;

        ItemType(int value){
            this.value = value;
        }

        /**
         * Linear search over the three constants; an unmatched value such as 5 maps to
         * kUserChallenge, while -1 maps to kAd.
         */
        public static ItemType ofValue(int value){
            for(ItemType item : ItemType.values()){
                if(item.value == value){
                    return item;
                }
            }

            return kUserChallenge;
        }
    }

    public enum ChallengeStatus{
        kWait,
        kIng,
        kFinished//已完成
    }

    private static final String TYPE_KEY = "type";
    private static final String WH_RATIO_KEY = "wh_ratio";
    private static final String IMAGE_KEY = "image";
    private static final String ACTION_KEY = "action";
    private static final String STATUS_KEY = "status";
    private static final String JOIN_CNT_KEY = "join_cnt";
    private static final String DURATION_KEY = "duration";
    private static final String DRAW_TITLE_KEY = "draw_title";
    private static final String DRAW_SUB_TITLE_KEY = "draw_sub_title";
    private static final String AD_IDENTIFY_KEY = "ad_identify";
    private static final String CHALLENGE_TAG_KEY = "challenge_tag";

    private ItemType itemType;
    private float whRatio;
    private String imageUrl;
    private String action;
    private ChallengeStatus status;
    private int joinCount;
    private String duration;
    public String drawTitle;
    public String drawSubTitle;
    public String adIdentify;
    public String challengeTag;

    public String getDrawTitle() {
        return drawTitle;
    }

    public ChallengeItem(JSONObject jsonObject){
        // A missing type key reads as 0, which is kUserChallenge.
        itemType = ItemType.ofValue(jsonObject.optInt(TYPE_KEY));
        // optDouble yields NaN when the key is missing or not numeric.
        whRatio = (float) jsonObject.optDouble(WH_RATIO_KEY);
        action = jsonObject.optString(ACTION_KEY);
        joinCount = jsonObject.optInt(JOIN_CNT_KEY);
        duration = jsonObject.optString(DURATION_KEY);

        // A missing status reads as 0 and becomes kWait; any code other than 0, 1 or 2 leaves
        // status null.
        switch (jsonObject.optInt(STATUS_KEY)){
            case 0:
                status = ChallengeStatus.kWait;
                break;
            case 1:
                status = ChallengeStatus.kIng;
                break;
            case 2:
                status = ChallengeStatus.kFinished;
                break;
        }

        imageUrl = jsonObject.optString(IMAGE_KEY);

        // These use a null fallback, so a missing key gives null rather than the empty string the
        // other optString calls give.
        drawTitle = jsonObject.optString(DRAW_TITLE_KEY, null);
        drawSubTitle = jsonObject.optString(DRAW_SUB_TITLE_KEY, null);
        adIdentify = jsonObject.optString(AD_IDENTIFY_KEY, null);
        challengeTag = jsonObject.optString(CHALLENGE_TAG_KEY, null);
    }

    public int getJoinCount() {
        return joinCount;
    }

    public ItemType getItemType() {
        return itemType;
    }

    public float getWhRatio() {
        return whRatio;
    }

    /**
     * Parsed on each call from the stored string, which is empty when the image key was missing.
     */
    public Uri getImageUri() {
        return Uri.parse(imageUrl);
    }

    public String getAction() {
        return action;
    }

    public ChallengeStatus getStatus() {
        return status;
    }

    public String getDuration() {
        return duration;
    }
}
