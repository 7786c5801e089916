/*
 * Parses the card_infos array of a card JSON object into TopicCard items, each with an id, title,
 * URL, background and a recommended flag.
 */
package com.talsaro.sport.main.entries;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopicCardList implements ParsableCard {
    public ArrayList<TopicCard> topicCards = new ArrayList<>();

    /**
     * A null object or a missing or empty card_infos array leaves topicCards empty.
     */
    public TopicCardList(JSONObject obj) {
        if (obj == null) {
            return;
        }

        JSONArray cardInfoArray = obj.optJSONArray("card_infos");
        if (cardInfoArray == null || cardInfoArray.length() == 0) {
            return;
        }

        topicCards.clear();
        int cardInfoSize = cardInfoArray.length();
        for (int i = 0; i < cardInfoSize; ++i) {
            // A non-object element gives a card with null strings and a topicId of 0.
            JSONObject itemJson = cardInfoArray.optJSONObject(i);
            TopicCard card = new TopicCard(itemJson);
            topicCards.add(card);
        }
    }

    public static class TopicCard {
        public int topicId;
        public String title;
        public String url;
        public String backgroundUrl;
        public boolean recommended;
        /**
         * parseJson never sets this, so it stays null.
         */
        public String extraText;

        public TopicCard(JSONObject obj) {
            parseJson(obj);
        }

        public void parseJson(JSONObject obj) {
            if (obj == null) {
                return;
            }

            title = obj.optString("title", "");
            url = obj.optString("url", "");
            backgroundUrl = obj.optString("background_url", "");
            topicId = obj.optInt("topic_id");
            // Only a recommend_type of 1 sets the flag; a missing key defaults to 2 and so reads
            // as false.
            recommended = obj.optInt("recommend_type", 2) == 1;
        }
    }
}
