/*
 * One row of challenge cards, parsed in order from a JSON array with one ChallengeCard per
 * element, and written back as an array by toJson. A null or empty array leaves the row empty.
 */
package com.talsaro.sport.ui.main.challenge;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChallengeCardList {
    public ChallengeCardList(JSONArray item) {
        if (item != null && item.length() != 0) {
            cards.clear();
            int k = 0;
            for (int g = item.length(); k < g; ++k) {
                JSONObject cItems = item.optJSONObject(k);
                cards.add(new ChallengeCard(cItems));
            }
        }
    }

    public ArrayList<ChallengeCard> getCards() {
        return this.cards;
    }

    /**
     * Serializes each card in order; on failure the error is printed and the array built so far is
     * returned.
     */
    public static JSONArray toJson(ChallengeCardList dst) {
        JSONArray src = new JSONArray();
        try {
            int iLen = dst.cards.size();
            for (int k = 0; k < iLen; ++k) {
                src.put(ChallengeCard.toJson(dst.cards.get(k)));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return src;
    }

    private ArrayList<ChallengeCard> cards = new ArrayList<>();

}
