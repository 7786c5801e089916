/*
 * Parses the card_infos array of a card JSON object into AchievementCard items, each holding
 * titles, URLs, an honor name, aim and reward numbers and a nested guide_info NotifyGuide.
 */
package com.talsaro.sport.main.entries;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CardListInfo implements ParsableCard {
    /**
     * A null object or a missing or empty card_infos array leaves achievementCards empty; its
     * initializer has already run before this body.
     */
    public CardListInfo(JSONObject obj) {
        if (obj == null) {
            return;
        }

        JSONArray cardInfoArray = obj.optJSONArray("card_infos");
        if (cardInfoArray == null || cardInfoArray.length() == 0) {
            return;
        }

        achievementCards.clear();
        int cardInfoSize = cardInfoArray.length();
        for (int i = 0; i < cardInfoSize; ++i) {
            // A non-object element yields null, giving a card whose fields all stay null or 0.
            JSONObject itemJson = cardInfoArray.optJSONObject(i);
            AchievementCard card = new AchievementCard(itemJson);
            achievementCards.add(card);
        }
    }

    public ArrayList<AchievementCard> achievementCards = new ArrayList<>();

    public static class AchievementCard {
        public String subTitle;
        public String desc;
        public String subDesc;

        public String url;
        public String backgroundUrl;
        public String honorName;
        public int aimNum;
        public int rewardNum;
        public NotifyGuide guide;

        public AchievementCard(JSONObject obj) {
            parseJson(obj);
        }

        public void parseJson(JSONObject obj) {
            if (obj == null) {
                return;
            }

            subTitle = obj.optString("sub_title", "");
            desc = obj.optString("desc", "");
            subDesc = obj.optString("sub_desc", "");

            url = obj.optString("url", "");
            backgroundUrl = obj.optString("background_url", "");
            honorName = obj.optString("honor_name", "");

            // A missing or non-numeric aim_num or reward_num reads as 0.
            aimNum = obj.optInt("aim_num");
            rewardNum = obj.optInt("reward_num");
            JSONObject notifyGuide = obj.optJSONObject("guide_info");
            // guide is created even without guide_info, leaving a NotifyGuide whose fields are
            // unset.
            guide = new NotifyGuide(notifyGuide);
        }

    }
}
