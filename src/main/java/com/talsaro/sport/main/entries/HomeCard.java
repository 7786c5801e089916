/*
 * Parses one home-screen card from JSON. The card_type number picks a CardType, which picks the
 * ParsableCard subclass built from the same object, and jump_info becomes a NotifyAction.
 */
package com.talsaro.sport.main.entries;

import com.talsaro.sport.controller.account.AppInstance;

import org.json.JSONObject;

public class HomeCard {
    public HomeCard() {
    }

    ;

    public HomeCard(JSONObject data) {
        parse(data);
    }

    public CardType type;
    public String cardName;
    public ParsableCard cardData;

    public NotifyAction jumpInfo;

    public void parse(JSONObject data) {
        if (data == null) {
            return;
        }

        // A missing card_type falls back to 1; a value valueToEnum can't map leaves type null and
        // every later field unset.
        type = CardType.valueToEnum(data.optInt("card_type", 1));
        if (type == null)
            return ;

        cardName = data.optString("card_name", "");

        switch (type) {
            case kTypeWeekHealth:
                cardData = new ArticleCardList(data);
                break;
            case kTypeHonor:
                cardData = new HonorCardList(data);
                break;
            case kTypeAchievement:
                cardData = new CardListInfo(data);
                break;
            case kTypeSportArticle:
                cardData = new TopicCardList(data);
                break;
            // Parsed with the same HonorCardList class as kTypeHonor.
            case kTypeXiaMi:
                cardData = new HonorCardList(data);
                break;
            // Any other type leaves cardData null.
            default:
                break;
        }

        JSONObject jumpObj = data.optJSONObject("jump_info");
        jumpInfo = new NotifyAction(jumpObj);

        // For kTypeXiaMi the jump URL is also saved to multi-process preferences under
        // xiami_jump_url.
        if (type==CardType.kTypeXiaMi){
            AppInstance.mulProcessPreferences().setString("xiami_jump_url",jumpInfo.url);
        }

    }


}
