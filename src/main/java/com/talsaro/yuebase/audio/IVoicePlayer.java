/*
 * Defines the shared voice-prompt contract and its clip-name constants, and owns one lazily
 * created player for the whole process. instance() picks BatchVoicePlayer on API 16 or later
 * except on samsung and meizu brands, and VoicePlayer otherwise. That choice stays until
 * reloadVoice releases and clears the player. prepareVoiceData starts a background copy of the
 * voice assets, but only on the batch path and only while a saved flag is false. The copy task
 * sets that flag to true only when the copy succeeds.
 */
package com.talsaro.yuebase.audio;

import android.os.Build;

import com.talsaro.common.base.ReleaseAble;
import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.sport.common.VoicePlayer;
import com.talsaro.sport.controller.account.AppInstance;

import java.util.List;

/**
 * 语音控制器的接口
 */
public abstract class IVoicePlayer implements ReleaseAble {

    /**
     * These clip names have no folder prefix, and BatchVoicePlayer resolves them as name.mp3
     * inside its language subfolder.
     */
    public static final String kBeginRun = "beginRun";
    public static final String kDingdong = "dingdong";
    public static final String kYouHaveRun = "youhaverun";
    public static final String kKm = "km";
    public static final String kLast1kmSpendTime = "lastOneKmSpendTime";// 配速时间
    public static final String kMinute = "minute";
    public static final String kSecond = "second";
    public static final String kSpeed = "speed";
    public static final String kTotalSpendTime = "totalSpendTime";// 总共用的时间
    public static final String kPauseRun = "pauseRun";
    public static final String kWelcome = "welcome";
    public static final String kFinishRun = "finishRun";//本次运动完成
    public static final String kTotalDistance = "totalDistance";//运动距离
    public static final String kAvgPace = "avgPace";//平均配速
    public static final String kAvgSpeed = "avgSpeed";//平均速度
    public static final String kDoneTarget = "doneTarget";
    public static final String kWelcomeToTalsaro = "welcomeToTalsaro";
    public static final String kFoundTreasureChest = "foundTreasureChest";
    public static final String kComeOn = "comeON";
    public static final String kDistanceTarget = "distanceTarget";
    public static final String kResumeRun = "resumeRun";
    public static final String kNeedMinus = "needMinus";
    public static final String kNeedPlus = "neddPlus";
    public static final String kHourSpeed = "hourSpeed";
    public static final String kHour = "hour";
    public static final String kGpsGood = "gpsGood";
    public static final String kGpsLost = "gpsLost";
    public static final String kGpsWeak = "gpsWeak";
    public static final String kMiniMarathon = "miniMarathon";
    public static final String kHalfMarathon = "halfMarathon";
    public static final String kAllMarathon = "allMarathon";
    public static final String kLike = "like";
    public static final String kSilent_0_5s = "silentHalfSecond";
    public static final String kIs = "is";
    public static final String kPoint = "point";

    /**
     * Names with the fitness/ prefix resolve one folder deeper when buildFilePath joins them to
     * the base path, for example base/fitness/GO.mp3.
     */
    public static final String GPSxinhaodiushi = "fitness/GPSxinhaodiushi";
    public static final String GPSxinhaonuo = "fitness/GPSxinhaonuo";
    public static final String GPSxinhaoqiang = "fitness/GPSxinhaoqiang";
    public static final String GO = "fitness/GO";
    public static final String baochihuxiyunchen = "fitness/baochihuxiyunchen";
    public static final String buxing = "fitness/buxing";
    public static final String dian = "fitness/dian";
    public static final String duanlianjijiangkaishi = "fitness/duanlianjijiangkaishi";
    public static final String duanlianyikaishi = "fitness/duanlianyikaishi";
    public static final String duanlianyizanting = "fitness/duanlianyizanting";
    public static final String fen = "fitness/fen";

    public static final String fenzhong = "fitness/fenzhong";
    public static final String gongli = "fitness/gongli";
    public static final String gongxinniwanchenglebeiciduanlianjihua = "fitness/gongxinniwanchenglebeiciduanlianjihua";
    public static final String haisheng = "fitness/haisheng";
    public static final String huanheyundong = "fitness/huanheyundong";
    public static final String jiayou = "fitness/jiayou";
    public static final String jijiangkaishi = "fitness/jijiangkaishi";
    public static final String jinruxiayixiangduanlian = "fitness/jinruxiayixiangduanlian";
    public static final String kaishi = "fitness/kaishi";
    public static final String keyishidangtigaopeisu = "fitness/keyishidangtigaopeisu";
    public static final String kuaipao = "fitness/kuaipao";
    public static final String manmandepao = "fitness/manmandepao";
    public static final String manpao = "fitness/manpao";
    public static final String miao = "fitness/miao";
    public static final String ninyijingpaole = "fitness/ninyijingpaole";
    public static final String paobu = "fitness/paobu";
    public static final String peisubaochizai = "fitness/peisubaochizai";
    public static final String pingjunpeisu = "fitness/pingjunpeisu";
    public static final String qingbaochiguidingdepeisu = "fitness/qingbaochiguidingdepeisu";
    public static final String qingbuyaozuoxiaxiuxi = "fitness/qingbuyaozuoxiaxiuxi";
    public static final String qingyizuikuaidepeisujingxingpaobu = "fitness/qingyizuikuaidepeisujingxingpaobu";
    public static final String reshenyundong = "fitness/reshenyundong";
    public static final String rusuanmenkanpao = "fitness/rusuanmenkanpao";
    public static final String wancheng = "fitness/wancheng";
    public static final String xiaoshi = "fitness/xiaoshi";
    public static final String xiuxi = "fitness/xiuxi";
    public static final String xuyaojiansu = "fitness/xuyaojiansu";
    public static final String xuyaojiasu = "fitness/xuyaojiasu";
    public static final String zhi = "fitness/zhi";
    public static final String zhijian = "fitness/zhijian";
    /**
     * Unlike the names just above it, this one has no fitness/ prefix, so it resolves directly
     * under the base path.
     */
    public static final String kHaoShi = "haoshi";


    /**
     * Defaults to true; when it is false, BatchVoicePlayer's speaking methods queue nothing.
     */
    protected boolean enable = true;

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setCallStatus(boolean isCall) {
        this.call = isCall;
    }

    /**
     * Defaults to false and changes only through setCallStatus.
     */
    protected boolean call = false;

    /**
     * Releases and forgets the current player so the next instance() call builds a fresh one with
     * the current language folder. The language cache is cleared only when a player existed.
     */
    public static void reloadVoice() {
        if (sInstance != null) {
            sInstance.release();
            sInstance = null;
            AppInstance.cleanLanguageCache();
        }
    }

    /**
     * Null until the first instance() call, and null again after reloadVoice.
     */
    protected static IVoicePlayer sInstance;

    /**
     * Creates the player on first use according to isUsePlayerApi16, and returns that same object
     * on later calls.
     */
    public static IVoicePlayer instance() {
        if (sInstance == null) {
            if (isUsePlayerApi16()) {
                sInstance = new BatchVoicePlayer();
            } else {
                sInstance = new VoicePlayer(ShadowApp.application());
            }
        }
        return sInstance;
    }

    /**
     * Must equal the key that CopyVoiceAssetsTask writes, or the flag is never found and the copy
     * runs again on every call.
     */
    private static final String kVoiceInitStatus = "voice_player_init";


    /**
     * Copies only when isUsePlayerApi16 is true and the flag is not set; a missing flag counts as
     * false.
     */
    public static void prepareVoiceData() {
        if (isUsePlayerApi16()) {
            boolean isInit = ShadowApp.preferences().getBoolean(kVoiceInitStatus, false);
            if (!isInit) {
                new CopyVoiceAssetsTask().execute();
            }
        }
    }

    /**
     * For example, API 21 on brand Samsung (case ignored) returns false, API 21 on any other brand
     * returns true, and API 15 returns false for every brand.
     */
    protected static boolean isUsePlayerApi16() {
        if (Build.VERSION.SDK_INT >= 16) {
            // samsung and meizu devices use the legacy player
            if ("samsung".equalsIgnoreCase(Build.BRAND) || "meizu".equalsIgnoreCase(Build.BRAND)) {
                return false;
            }
            return true;
        }
        return false;
    }


    public abstract void speak(String message);

    public abstract void play(List<String> voiceTips);

    /**
     * Every argument is a whole number, and BatchVoicePlayer splits a totleMinutes of 60 or more
     * into hours and minutes.
     */
    public abstract void speakAvgKm(int avgKm, int lastKmpaceMinutes, int lastKmPaceSeconds, int totleMinutes);

    /**
     * BatchVoicePlayer treats the distance as metres and the time as seconds.
     */
    public abstract void speakFinishRunValid(float realDistance, long moveTime);
}
