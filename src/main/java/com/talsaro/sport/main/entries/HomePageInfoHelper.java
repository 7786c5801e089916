/*
 * Builds the home page card list from two sources and caches one of them. requestHomePageInfo
 * posts the user id to the home page endpoint. onNetFinished then stores the raw reply in
 * multi-process preferences and parses its infos into homeInfos, and loadCachedInfos can replay
 * that stored copy later. loadHomePageInfo asks a HomeAdBarLoader for the ad bar, which
 * onAdBarResult keeps. getHomePageCards merges fixed cards with both results, and each finished
 * query is reported to the single stored listener.
 */
package com.talsaro.sport.main.entries;

import android.text.TextUtils;

import com.talsaro.common.base.CancelAble;
import com.talsaro.common.base.ReleaseAble;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.common.utils.JsonEx;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.controller.net.NetWork;
import com.talsaro.yuebase.controller.config.preferences.IMulProcessPreferences;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomePageInfoHelper implements ReleaseAble, YDNetWorkBase.YDNetCallBack, HomeAdBarLoader.OnAdBarListener {
    private static final String HOME_PAGE_KEY = "home_page_information";
    private static final String HOME_PAGE_URL = "https://api.sport.example/yd_homepage/get_homepage_info_v2";
    /**
     * Lazily created shared instance. release sets it back to null, so the next getInstance builds
     * a fresh helper with empty state.
     */
    private static HomePageInfoHelper instance;
    /**
     * Shared by both requests: each call replaces it, so both completion callbacks go to whichever
     * listener was passed last.
     */
    private HomePageQueryListener queryListener;
    private IMulProcessPreferences preferences = AppInstance.mulProcessPreferences();
    /**
     * Cards parsed from the last non-empty infos array, whether it came from the network or from
     * the cache.
     */
    private ArrayList<HomeCard> homeInfos = new ArrayList<>();

    private CardInfoAdBar cardInfoAdBar;

    /// private constructor
    private HomePageInfoHelper() {

    }

    public static HomePageInfoHelper getInstance() {
        if (instance == null) {
            synchronized (HomePageInfoHelper.class) {
                if (instance == null) {
                    instance = new HomePageInfoHelper();
                }
            }
        }

        return instance;
    }


    @Override
    public void release() {
        if (instance != null) {
            instance = null;
        }

        if (cardInfoAdBar != null) {
            cardInfoAdBar = null;
        }
    }

    /**
     * The reply is handled by onNetFinished on this instance.
     */
    public Call requestHomePageInfo(HomePageQueryListener listener) {
        queryListener = listener;
        return NetWork.netWork().asyncPostInternal(HOME_PAGE_URL,
                YDHttpParams.genValidParams("user_id", AppInstance.uid()), this);
    }

    public CancelAble loadHomePageInfo(HomePageQueryListener listener) {
        queryListener = listener;

        HomeAdBarLoader loader = new HomeAdBarLoader();
        return loader.queryAdBar(this);
    }

    public ArrayList<HomeCard> getHomePageCards(boolean isReload) {

        if (AppInstance.isInternational()) {
            return buildInternationalCards(isReload);
        } else {
            return buildDomesticCards(isReload);
        }
    }

    /**
     * Cards go in this order: the calendar first, the ad bar second when one is held, then the
     * parsed cards, a feedback card while pre_version_code in the has_comment preferences is still
     * 0, and the logo last. With an ad bar, two parsed cards and a code of 0, that gives six
     * cards: calendar, ad bar, the two cards, feedback, logo.
     */
    private ArrayList<HomeCard> buildDomesticCards(boolean isReload) {
        ArrayList<HomeCard> cardList = new ArrayList<>();

        // Reloading re-reads the cached reply into homeInfos before building; a failed read keeps
        // the current cards.
        if (isReload) {
            loadCachedInfos();
        }

        cardList.add(0, createCard(CardType.kTypeCalendar, null));

        if (cardInfoAdBar != null) {
            cardList.add(1, createCard(CardType.kTypeAdBar, cardInfoAdBar));
        }

        cardList.addAll(homeInfos);

        int preVersionCode = ShadowApp.preferences("has_comment").getInt("pre_version_code", 0);
        if (preVersionCode == 0) {
            cardList.add(createCard(CardType.kTypeFeedback, null));
        }

        cardList.add(createCard(CardType.kTypeLogo, null));
        return cardList;
    }


    /**
     * Holds only the calendar and logo cards, and isReload is not used.
     */
    private ArrayList<HomeCard> buildInternationalCards(boolean isReload) {
        ArrayList<HomeCard> cardList = new ArrayList<>();

        cardList.add(0, createCard(CardType.kTypeCalendar, null));

        cardList.add(createCard(CardType.kTypeLogo, null));
        return cardList;
    }

    private HomeCard createCard(CardType cardType, ParsableCard cardInfo) {
        HomeCard card = new HomeCard();
        card.type = cardType;
        card.cardData = cardInfo;

        return card;
    }

    /**
     * Returns true once the cached JSON parses, even if it held no infos. An empty cache, or any
     * Throwable while parsing, returns false.
     */
    public boolean loadCachedInfos() {
        String jsonStr = preferences.getString(HOME_PAGE_KEY, "");

        if (!TextUtils.isEmpty(jsonStr)) {

            try {
                JSONObject jsonObject = JsonEx.jsonFromString(jsonStr);
                parseInfos(jsonObject);
                return true;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    @Override
    public void onNetFinished(NetResult netResult) {
        if (netResult.ok()) {
            JSONObject jsonObject = netResult.data();
            // The raw reply is cached before parsing, so loadCachedInfos can later rebuild the
            // same cards.
            preferences.setString(HOME_PAGE_KEY, jsonObject.toString());
            parseInfos(jsonObject);
        }

        // Called whether or not the request succeeded, with the result's code and message.
        if (queryListener != null) {
            queryListener.onQueryResult(HomePageQueryType.kTypeHomePageInfo, netResult.code(), netResult.msg());
        }
    }

    private void parseInfos(JSONObject jsonObject) {

        JSONArray cardInfoArray = jsonObject.optJSONArray("infos");
        // Returning before clear keeps the previous cards when a reply has no infos.
        if (cardInfoArray == null || cardInfoArray.length() == 0) {
            return;
        }

        homeInfos.clear();
        int cardInfoSize = cardInfoArray.length();
        for (int i = 0; i < cardInfoSize; ++i) {
            JSONObject itemJson = cardInfoArray.optJSONObject(i);
            HomeCard infoCard = new HomeCard(itemJson);
            // Entries whose type came out null are dropped.
            if (infoCard.type != null) {
                homeInfos.add(infoCard);
            }
        }
    }


    @Override
    public void onAdBarResult(CardInfoAdBar cardInfoAdBar, int err, String msg) {
        // A failed load keeps any ad bar from an earlier success.
        if (err == 0) {
            this.cardInfoAdBar = cardInfoAdBar;
        }
        if (queryListener != null) {
            queryListener.onQueryResult(HomePageQueryType.kTypeHomeBanner, err, msg);
        }
    }

    public enum HomePageQueryType {
        kTypeHomePageInfo,
        kTypeHomeBanner
    }

    public interface HomePageQueryListener {

        void onQueryResult(HomePageQueryType type, int code, String msg);
    }

}
