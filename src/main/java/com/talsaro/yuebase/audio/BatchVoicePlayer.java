/*
 * Turns run statistics into an ordered list of clip names, maps each name to an mp3 path under the
 * app's internal voice directory, and queues those files on one BatchAudioPlayer. The constructor
 * picks the language subfolder once, so basePath never changes for an instance. Each speaking
 * method checks the inherited enable flag before it queues anything, but play does not check it.
 * Numbers are spoken as separate clips, and a fraction becomes a point clip followed by two digit
 * clips.
 */
package com.talsaro.yuebase.audio;

import android.annotation.TargetApi;

import com.talsaro.common.audio.BatchAudioPlayer;
import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.sport.controller.account.AppInstance;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 批量播放
 */
@TargetApi(16)
public class BatchVoicePlayer extends IVoicePlayer {

    /**
     * Shared by all methods here, and each addFileToPlay call hands it a single file path.
     */
    private BatchAudioPlayer player;

    public BatchVoicePlayer() {
        player = new BatchAudioPlayer();
        // When AppInstance.isInternational() is true the ewoman subfolder is used, otherwise the
        // woman subfolder; both sit under voiceDir.
        if (AppInstance.isInternational()) {
            basePath = voiceDir().getAbsolutePath() + "/ewoman/";
        } else {
            basePath = voiceDir().getAbsolutePath() + "/woman/";
        }
    }

    /**
     * Absolute folder path that ends in a slash and is set only in the constructor; buildFilePath
     * appends clip names to it.
     */
    String basePath;

    @Override
    public void speak(String message) {
        if (enable) {
            player.addFileToPlay(buildFilePath(message));
        }
    }

    /**
     * Clips live under voice in the app's internal files directory, which is also where
     * CopyVoiceAssetsTask copies the assets.
     */
    protected static File voiceDir() {
        return new File(ShadowApp.context().getFilesDir(), "voice"); // 保存在内部
    }

    private String buildFilePath(String message) {

        // For example, basePath .../voice/woman/ with message km gives .../voice/woman/km.mp3, and
        // the number 12 is looked up as 12.mp3.
        return basePath + message + ".mp3";
    }

    @Override
    public void speakAvgKm(int avgKm, int lastKmpaceMinutes, int lastKmPaceSeconds, int totleMinutes) {
        if (enable) {
            List<String> voiceTips = new ArrayList<>();
            voiceTips.add(kDingdong);
            voiceTips.add(kYouHaveRun);

            voiceTips.add(Integer.toString(avgKm));
            voiceTips.add(kKm);
            voiceTips.add(kLast1kmSpendTime);

            voiceTips.add(Integer.toString(lastKmpaceMinutes));
            voiceTips.add(kMinute);

            voiceTips.add(Integer.toString(lastKmPaceSeconds));
            voiceTips.add(kSecond);
            voiceTips.add(kTotalSpendTime);

            // A total of an hour or more is read as hours and then minutes: 75 gives clips 1, hour
            // and 15, followed by the trailing minute clip.
            if (totleMinutes >= 60) {
                addSpokenNumber(totleMinutes / 60, voiceTips);
                voiceTips.add(kHour);
                addSpokenNumber(totleMinutes % 60, voiceTips);
            } else {
                addSpokenNumber(totleMinutes, voiceTips);
            }

            voiceTips.add(kMinute);
            play(voiceTips);
        }
    }


    @Override
    public void play(List<String> voiceTips) {
        // Does not check enable, so each caller that must stay silent when disabled checks the
        // flag first.
        for (String s : voiceTips) {
            player.addFileToPlay(buildFilePath(s));
        }
    }


    @Override
    public void speakFinishRunValid(float distanceInMeter, long durationInSecond) {
        if (enable) {
            // Average speed in km/h is metres per second times 3.6: 5000 m in 1500 s gives 3.33
            // m/s, which is 12.0 km/h.
            float distance = 1.0f * distanceInMeter / durationInSecond * 3.6f;
            //   . (ps:距离的计算，单位米，除1000.  时速的转换:速度:(m/s)*3600/1000.=(m/s)*3.6)
            float distanceKm = distanceInMeter / 1000;
            // Splits the duration into whole hours and leftover minutes and drops the seconds, so
            // 3725 s gives 1 hour and 2 minutes.
            int totalHours = (int) (durationInSecond / 3600);
            int totalMinutes = (int) ((durationInSecond % 3600) / 60);
            //按每公里用时计算配速，所以配速最长有效时间为小于60分钟(3600秒)

            long tempPaceInSecond = (long) (durationInSecond / distanceKm);
            // Pace is seconds per km, capped at 3600 so paceMinutes is at most 60: 1500 s over 5
            // km gives 300, which is 5 minutes 0 seconds.
            if (tempPaceInSecond > 3600) {
                tempPaceInSecond = 3600;
            }
            int paceMinutes = (int) (tempPaceInSecond / 60);
            int paceSeconds = (int) (tempPaceInSecond % 60);
            // Only runs of at least one hour get an hour clip, so a shorter run never reads a zero
            // hour.
            if (totalHours > 0) {
                speakFinishRunWithHours(distanceKm, paceMinutes, paceSeconds,
                        distance, totalHours, totalMinutes);
            } else {
                speakFinishRunWithoutHours(distanceKm, paceMinutes, paceSeconds,
                        distance, totalMinutes);
            }
        }


    }


    private void speakFinishRunWithHours(float distanceKm,
                                         int paceMinutes, int paceSeconds, float speed, int hours, int minutes) {
        if (enable) {
            List<String> tips = new ArrayList<>();
            tips.add(kFinishRun);
            tips.add(kTotalDistance);
            addSpokenNumber(distanceKm, tips);//distance km
            tips.add(kKm);
            tips.add(kAvgPace);
            addSpokenNumber(paceMinutes, tips);//paceTime min
            tips.add(kMinute);
            addSpokenNumber(paceSeconds, tips);
            tips.add(kSecond);
            tips.add(kAvgSpeed);
            addSpokenNumber(speed, tips);//speed km
            tips.add(kKm);
            tips.add(kTotalSpendTime);
            addSpokenNumber(hours, tips);
            tips.add(kHour);
            addSpokenNumber(minutes, tips);
            tips.add(kMinute);
            play(tips);
        }
    }


    private void speakFinishRunWithoutHours(float distanceKm,
                                            int paceMinutes, int paceSeconds, float speed, int minutes) {
        if (enable) {
            List<String> tips = new ArrayList<>();
            tips.add(kFinishRun);
            tips.add(kTotalDistance);
            addSpokenNumber(distanceKm, tips);//distance km
            tips.add(kKm);
            tips.add(kAvgPace);
            addSpokenNumber(paceMinutes, tips);//paceTime min
            tips.add(kMinute);
            addSpokenNumber(paceSeconds, tips);
            tips.add(kSecond);
            tips.add(kAvgSpeed);
            addSpokenNumber(speed, tips);//speed km
            tips.add(kKm);
            tips.add(kTotalSpendTime);
            addSpokenNumber(minutes, tips);
            tips.add(kMinute);
            play(tips);
        }
    }

    /**
     * Adds the integer part as one clip, and a whole value stops there, so an int such as 45
     * yields the single clip 45.
     */
    private void addSpokenNumber(float number, List<String> list) {
        if (enable) {
            int targetValue = (int) number;
            list.add(Integer.toString(targetValue));
            if (number - targetValue != 0) {// 有小数点
                list.add(kPoint);

                // Keeps two decimal digits by truncation, so 12.5 gives 50 and is spoken as 12,
                // point, 5, 0.
                int tmp = (int) (number * 100 % 100);
                list.add(Integer.toString(tmp / 10));
                list.add(Integer.toString(tmp % 10));
            }

        }
    }

    /**
     * Has no body, so the release call in reloadVoice does nothing for this player.
     */
    @Override
    public void release() {

    }

}
