/*
 * Parses the card_infos array of a card JSON object into HonorCard items, each with titles, URLs,
 * order, card and honor names and a nested guide_info NotifyGuide.
 */
package com.talsaro.sport.main.entries;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HonorCardList implements ParsableCard {
    public ArrayList<HonorCard> honorCards = new ArrayList<>();

    /**
     * A null object or a missing or empty card_infos array leaves honorCards empty; its
     * initializer runs before this body.
     */
    public HonorCardList(JSONObject obj) {
        if (obj == null) {
            return;
        }

        JSONArray cardInfoArray = obj.optJSONArray("card_infos");
        if (cardInfoArray == null || cardInfoArray.length() == 0) {
            return;
        }

        honorCards.clear();
        int cardInfoSize = cardInfoArray.length();
        for (int i = 0; i < cardInfoSize; ++i) {
            // A non-object element yields null, and that HonorCard keeps every field null.
            JSONObject itemJson = cardInfoArray.optJSONObject(i);
            HonorCard card = new HonorCard(itemJson);
            honorCards.add(card);
        }

    }

    public static class HonorCard {
        public String subTitle;
        public String desc;
        public String url;
        public String backgroundUrl;
        public String order;
        public String cardName;
        public String honorName;
        public NotifyGuide guide;

        public HonorCard(JSONObject obj) {
            parseJson(obj);
        }


        public void parseJson(JSONObject jsonObject) {
            if (jsonObject == null) {
                return;
            }

            subTitle = jsonObject.optString("sub_title", "");
            desc = jsonObject.optString("desc", "");
            url = jsonObject.optString("url", "");
            backgroundUrl = jsonObject.optString("background_url", "");
            order = jsonObject.optString("order", "");

            // Even without a default, these optString calls give an empty string for a missing
            // key.
            cardName = jsonObject.optString("card_name");
            honorName = jsonObject.optString("honor_name");

            JSONObject notifyGuide = jsonObject.optJSONObject("guide_info");
            // Created even when guide_info is absent; that guide then has unset fields.
            guide = new NotifyGuide(notifyGuide);

        }
    }
}
