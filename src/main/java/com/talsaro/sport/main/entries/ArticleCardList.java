/*
 * Parses the card_infos array of a card JSON object into ArticleCard items, each reading its text
 * fields, URLs, order and a nested guide_info NotifyGuide.
 */
package com.talsaro.sport.main.entries;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ArticleCardList implements ParsableCard {

    /**
     * A null object or a missing or empty card_infos array leaves articleCards empty. The field
     * initializer runs before this body, so the list already exists here.
     */
    public ArticleCardList(JSONObject obj) {
        if (obj == null) {
            return;
        }

        JSONArray cardInfoArray = obj.optJSONArray("card_infos");
        if (cardInfoArray == null || cardInfoArray.length() == 0) {
            return;
        }

        articleCards.clear();
        int cardInfoSize = cardInfoArray.length();
        for (int i = 0; i < cardInfoSize; ++i) {
            // A non-object element gives null, and that ArticleCard then keeps every field null,
            // guide included.
            JSONObject itemJson = cardInfoArray.optJSONObject(i);
            ArticleCard card = new ArticleCard(itemJson);
            articleCards.add(card);
        }

    }

    public ArrayList<ArticleCard> articleCards = new ArrayList<>();

    public static class ArticleCard {
        public String title;
        public String subTitle;
        public String desc;
        public String url;
        public String backgroundUrl;
        public String order;
        public String cardName;
        public NotifyGuide guide;

        public ArticleCard(JSONObject obj) {
            parseJson(obj);
        }

        public void parseJson(JSONObject jsonObject) {
            if (jsonObject == null) {
                return;
            }

            title = jsonObject.optString("title", "");
            subTitle = jsonObject.optString("sub_title", "");
            desc = jsonObject.optString("desc", "");
            url = jsonObject.optString("url", "");
            backgroundUrl = jsonObject.optString("background_url", "");
            order = jsonObject.optString("order", "");

            cardName = jsonObject.optString("card_name");

            JSONObject notifyGuide = jsonObject.optJSONObject("guide_info");
            // Built even when guide_info is absent, so guide is non-null whenever parsing ran, but
            // its fields are then unset.
            guide = new NotifyGuide(notifyGuide);
        }
    }
}
