/*
 * One challenge group: a title, an action, a display type and a list of card rows. big_card_infos
 * is an array of arrays, each inner array becoming a ChallengeCardList, and toJson writes the same
 * shape back so cached groups parse the same way.
 */
package com.talsaro.sport.ui.main.challenge;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChallengeInfo {
    public ChallengeInfo(JSONObject src) {
        if (src != null) {
            // optString without a default gives an empty string, not null, when the key is
            // missing.
            title = src.optString(KEY_TITLE);
            action = src.optString(KEY_ACTION);
            // Types are coded 1 to 4. Zero, a missing key or any other value leaves type null, and
            // ChallengeQueryList then does not keep the group.
            switch (src.optInt(KEY_TYPE)) {
                case 1:
                    type = ChallengeType.kSingleImg;
                    break;
                case 2:
                    type = ChallengeType.kListImg;
                    break;
                case 3:
                    type = ChallengeType.kAd;
                    break;
                case 4:
                    type = ChallengeType.kSpiteTitle;
                    break;
            }
            JSONArray szBigCards = src.optJSONArray(KEY_BIG_CARD_INFOS);
            if (szBigCards != null && szBigCards.length() != 0) {
                cards.clear();
                int k = 0;
                for (int g = szBigCards.length(); k < g; ++k) {
                    // An element that is not an array yields null here, and the ChallengeCardList
                    // built from it stays empty.
                    JSONArray seBigCards = szBigCards.optJSONArray(k);
                    cards.add(new ChallengeCardList(seBigCards));
                }
            }
        }
    }

    public enum ChallengeType {
        kSingleImg,
        kListImg,
        kAd,
        kSpiteTitle
    }

    public ArrayList<ChallengeCardList> getCards() {
        return this.cards;
    }

    public String getTitle() {
        return this.title;
    }

    public String getAction() {
        return this.action;
    }

    public ChallengeType getType() {
        return type;
    }

    /**
     * Mirror of the constructor: type goes back to codes 1 to 4 and card rows to nested arrays, so
     * two rows of three cards become [[c,c,c],[c,c,c]].
     */
    public static JSONObject toJson(ChallengeInfo src) {
        JSONObject dst = new JSONObject();
        try {
            dst.put(KEY_TITLE, src.title);
            dst.put(KEY_ACTION, src.action);
            switch (src.type) {
                case kSingleImg:
                    dst.put(KEY_TYPE, 1);
                    break;
                case kListImg:
                    dst.put(KEY_TYPE, 2);
                    break;
                case kAd:
                    dst.put(KEY_TYPE, 3);
                    break;
                case kSpiteTitle:
                    dst.put(KEY_TYPE, 4);
                    break;
            }
            JSONArray jArray = new JSONArray();
            int iLen = src.cards.size();
            for (int k = 0; k < iLen; ++k) {
                jArray.put(ChallengeCardList.toJson(src.cards.get(k)));
            }
            dst.put(KEY_BIG_CARD_INFOS, jArray);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return dst;
    }

    private static final String KEY_BIG_CARD_INFOS = "big_card_infos";
    private static final String KEY_TITLE = "title";
    private static final String KEY_TYPE = "type";
    private static final String KEY_ACTION = "action";
    private ArrayList<ChallengeCardList> cards = new ArrayList<>();
    private String title;
    private String action;
    private ChallengeType type;
}
