/*
 * Holds the signed-in user's helper objects in static fields, each built lazily under the class
 * lock, and derives per-user preference names from the user id. Login and logout both go through
 * dropUserObjects, which stops any work in progress and nulls every field, so the next getter call
 * builds a fresh object for whoever is signed in then. The preference getters hold no state: they
 * compute the name from AppInstance.uid() on each call, so they follow the user without being
 * reset.
 */
package com.talsaro.sport.controller;

import android.content.SharedPreferences;

import com.talsaro.common.base.CancelAble;
import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.controller.record.sync.DataPushMgr;
import com.talsaro.sport.controller.record.sync.SyncManager;
import com.talsaro.sport.ui.main.challenge.ChallengeQueryList;
import com.talsaro.sport.ui.main.circle.CircleListQuery;
import com.talsaro.sport.ui.main.tabchallenge.ChallengeCache;
import com.talsaro.sport.ui.main.tabchallenge.UserChallengeHistory;
import com.talsaro.yuebase.controller.account.rank.UserRank;
import com.talsaro.yuebase.controller.config.preferences.IMulProcessPreferences;
import com.talsaro.yuebase.controller.data.cache.JsonCacheStore;
import com.talsaro.yuebase.controller.day_sport.UserDayGoalAndReward;

import de.greenrobot.event.EventBus;

/**
 * What belongs to the signed-in user: preferences kept apart per user id, and the user's push,
 * pull, goal, rank, challenge and circle objects. The objects are built on first use and dropped
 * when a user logs in or out, so the next use builds them for the new user.
 */
public class UserInstance {

    private static DataPushMgr sDataPushMgr;
    private static SyncManager sDataPullMgr;
    private static UserDayGoalAndReward sDayGoalAndReward;
    private static UserRank sRank;
    private static ChallengeQueryList sChallengesMgr;
    private static ChallengeCache sChallenges;
    private static UserChallengeHistory sChallengeHis;
    private static CircleListQuery sTabCircleData;

    private static String userKey() {
        return "user_" + AppInstance.uid();
    }

    /**
     * The user's own preference file.
     */
    public static SharedPreferences userPreferences() {
        return ShadowApp.preferences(userKey());
    }

    /**
     * A named preference file of the user; the same name under another user is another file.
     */
    public static SharedPreferences userPreferences(String name) {
        // The underscore keeps users apart: user 4 with name "2x" gives "user_4_2x". Without it,
        // that would be "user_42x", the same as user 42 with name "x".
        return ShadowApp.preferences(userKey() + "_" + name);
    }

    /**
     * The user's keys in the preferences shared by all processes.
     */
    public static IMulProcessPreferences userMulProcessPreferences() {
        return AppInstance.mulProcessPreferences(userKey() + "_");
    }

    /**
     * Every lazy getter is synchronized on the class, the same lock dropUserObjects takes, so
     * getters and drops never interleave. A call either gets the old object before the drop or
     * builds a new one after it.
     */
    public static synchronized DataPushMgr dataPushMgr() {
        if (sDataPushMgr == null) {
            sDataPushMgr = new DataPushMgr();
        }
        return sDataPushMgr;
    }

    public static synchronized SyncManager dataPullMgr() {
        if (sDataPullMgr == null) {
            sDataPullMgr = new SyncManager();
        }
        return sDataPullMgr;
    }

    /**
     * The QQ Health data sync of this user.
     */
    public static DataSyncHelper dataSyncController() {
        // Not held in a field here, so dropUserObjects does not touch it.
        return DataSyncHelper.getInstance();
    }

    public static synchronized UserDayGoalAndReward userDayGoalAndReward() {
        if (sDayGoalAndReward == null) {
            sDayGoalAndReward = new UserDayGoalAndReward();
        }
        return sDayGoalAndReward;
    }

    public static synchronized UserRank rankInstance() {
        if (sRank == null) {
            sRank = new UserRank();
        }
        return sRank;
    }

    public static synchronized ChallengeQueryList challengesMgr() {
        if (sChallengesMgr == null) {
            sChallengesMgr = new ChallengeQueryList();
        }
        return sChallengesMgr;
    }

    public static synchronized ChallengeCache challenges() {
        if (sChallenges == null) {
            sChallenges = new ChallengeCache();
        }
        return sChallenges;
    }

    public static synchronized UserChallengeHistory userChallengeHis() {
        if (sChallengeHis == null) {
            sChallengeHis = new UserChallengeHistory();
        }
        return sChallengeHis;
    }

    public static synchronized CircleListQuery tabCircleData() {
        if (sTabCircleData == null) {
            sTabCircleData = new CircleListQuery();
        }
        return sTabCircleData;
    }

    /**
     * A user has logged in, in this process (mainProcess) or in another one that told this one by
     * broadcast. Either way what was built for the previous user is dropped.
     */
    public static void onLogin(boolean mainProcess) {
        // mainProcess is not read. The static fields belong to this process only, so each process
        // that learns of the login drops its own copies.
        dropUserObjects();
    }

    public static void onLogout() {
        dropUserObjects();
    }

    private static synchronized void dropUserObjects() {
        // The push manager is the only object that is also released and unregistered from the
        // default EventBus. Without the unregister, the bus would keep holding and delivering
        // events to the old user's manager.
        if (sDataPushMgr != null) {
            sDataPushMgr.cancel();
            sDataPushMgr.release();
            EventBus.getDefault().unregister(sDataPushMgr);
            sDataPushMgr = null;
        }
        if (sDataPullMgr != null) {
            sDataPullMgr.cancel();
            sDataPullMgr = null;
        }
        // Query and cache objects are cancelled through CancelAble before their fields are nulled,
        // so their pending work for the old user stops. The goal and rank objects are only
        // dropped.
        cancel(sChallengesMgr);
        cancel(sChallenges);
        cancel(sChallengeHis);
        cancel(sTabCircleData);
        sChallengesMgr = null;
        sChallenges = null;
        sChallengeHis = null;
        sTabCircleData = null;
        sDayGoalAndReward = null;
        sRank = null;
        // Values cached in memory for the user's keys would otherwise be read back for the next one.
        JsonCacheStore.clearMemoryCache();
    }

    /**
     * Null-tolerant, because any of these fields may never have been built.
     */
    private static void cancel(CancelAble cancelAble) {
        if (cancelAble != null) {
            cancelAble.cancel();
        }
    }
}
