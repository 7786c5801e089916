/*
 * Challenge card model read from one JSON object and written back under the same keys, so a cached
 * card rebuilds the same way. The integer status 0 to 3 maps to CardStatus in both directions.
 */
package com.talsaro.sport.ui.main.challenge;

import org.json.JSONObject;

public class ChallengeCard {
    /**
     * Declaration order matches the wire codes 0 to 3 used by the constructor and toJson.
     */
    public enum CardStatus{
        kApply,
        kWait,
        kIng,
        kFinished;
    }
    private String title;
    private String subTitle;
    private String desc;
    private String subDesc;
    private String picUrl;
    private int joinCnt;
    private String action;
    private long beginTime;
    private long endTime;
    /**
     * Read with optDouble, so a missing key gives NaN.
     */
    private float whRatio;
    private CardStatus status;

    /**
     * Missing string keys give null, and missing integer and long keys give 0.
     */
    public ChallengeCard(JSONObject item){


        title = item.optString(KEY_TITLE, null);
        subTitle = item.optString(KEY_SUB_TITLE, null);
        desc = item.optString(KEY_DESC, null);
        subDesc = item.optString(KEY_SUB_DESC, null);
        picUrl = item.optString(KEY_PIC_URL, null);
        joinCnt = item.optInt(KEY_JOIN_CNT);
        action = item.optString(KEY_ACTION, null);
        beginTime = item.optLong(KEY_BEGIN_TIME);
        endTime = item.optLong(KEY_END_TIME);
        whRatio = (float) item.optDouble(KEY_WH_RATIO);
        // A missing status reads as 0 and becomes kApply, while any code outside 0 to 3 leaves
        // status null.
        switch (item.optInt(KEY_STATUS)) {
            case 0:
                status = CardStatus.kApply;
                break;
            case 1:
                status = CardStatus.kWait;
                break;
            case 2:
                status = CardStatus.kIng;
                break;
            case 3:
                status = CardStatus.kFinished;
                break;
        }
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getDesc() {
        return desc;
    }

    public String getSubDesc() {
        return subDesc;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public int getJoinCnt() {
        return joinCnt;
    }

    public String getAction() {
        return action;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public float getWhRatio() {
        return whRatio;
    }

    public CardStatus getStatus() {
        return status;
    }

    /**
     * Writes every field under the keys the constructor reads; the parameter is the card being
     * serialized. JSONObject.put removes the key when the value is null, so null strings are not
     * stored and read back as null.
     */
    public static JSONObject toJson(ChallengeCard dst){
        JSONObject src = new JSONObject();
        try {
            src.put(KEY_TITLE, dst.title);
            src.put(KEY_SUB_TITLE, dst.subTitle);
            src.put(KEY_DESC, dst.desc);
            src.put(KEY_SUB_DESC, dst.subDesc);
            src.put(KEY_PIC_URL, dst.picUrl);
            src.put(KEY_JOIN_CNT, dst.joinCnt);
            src.put(KEY_ACTION, dst.action);
            src.put(KEY_BEGIN_TIME, dst.beginTime);
            src.put(KEY_END_TIME, dst.endTime);
            src.put(KEY_WH_RATIO, dst.whRatio);
            // Inverse of the constructor's mapping: kIng is written as 2 and read back as kIng.
            switch (dst.status) {
                case kApply:
                    src.put(KEY_STATUS,0);
                    break;
                case kWait:
                    src.put(KEY_STATUS,1);
                    break;
                case kIng:
                    src.put(KEY_STATUS,2);
                    break;
                case kFinished:
                    src.put(KEY_STATUS, 3);
                    break;
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
        return src;
    }

    /**
     * Keys shared by the constructor and toJson; renaming one stops JSON already cached under the
     * old name from reading back.
     */
    private static final String KEY_TITLE = "card_title";
    private static final String KEY_SUB_TITLE = "card_sub_title";
    private static final String KEY_DESC = "card_desc";
    private static final String KEY_SUB_DESC = "card_sub_desc";
    private static final String KEY_PIC_URL = "pic_url";
    private static final String KEY_JOIN_CNT = "join_cnt";
    private static final String KEY_ACTION = "action";
    private static final String KEY_BEGIN_TIME = "begin_time";
    private static final String KEY_END_TIME = "end_time";
    private static final String KEY_WH_RATIO = "wh_ratio";
    private static final String KEY_STATUS = "status";


}
