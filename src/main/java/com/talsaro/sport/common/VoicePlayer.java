/*
 * Speaks run announcements by chaining short recorded clips. Each speak method turns an event name
 * or a set of run figures into a list of clip names. play or playSound stores that as the pending
 * request and asks the VoicePlayer2 loader for any clip not yet in soundIds; onVoiceLoaded records
 * each returned pool id and retries playNext. Once every pending clip has an id, playNext starts a
 * timer task that plays through the single-stream SoundPool, waiting each clip's length from the
 * per-voice duration table plus a fixed padding. A newer request replaces a pending one that has
 * not started, and release frees the pool and forgets the ids.
 */
package com.talsaro.sport.common;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import com.talsaro.common.base.ReleaseAble;
import com.talsaro.common.ui.YDTimer;
import com.talsaro.yuebase.audio.IVoicePlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Acts as the loader's listener so VoicePlayer2 can hand back pool ids. The constructor builds the
 * pool, the loader and the duration table, so everything else depends on it having run.
 */
public class VoicePlayer extends IVoicePlayer
        implements ReleaseAble, VoicePlayer2.VoiceLoadListener {
    /**
     * Checked by the speak methods, not by play itself; while false, requests are dropped rather
     * than kept, so nothing from that time plays when it is turned back on.
     */
    private boolean enabled = true;
    /**
     * Voice type codes compared against Configs.getVoiceType() in the constructor; any other value
     * gets the same directory and table as WOMAN.
     */
    public static final int
            GMAN = 0,
            GWOMAN = 1,
            MAN = 2,
            WOMAN = 3,
            EWOMAN = 4;

    /**
     * Asset directory for the chosen voice, ending in a slash, assigned to the loader's prefix
     * field.
     */
    private String voiceDir;
    /**
     * Clip name to SoundPool sample id, filled only by onVoiceLoaded; playNext treats presence
     * here as "ready to play". Emptied by release.
     */
    private HashMap<String, Integer> soundIds = new HashMap<>();
    /**
     * Loads clips on demand into the same soundPool and reports each through onVoiceLoaded.
     */
    private VoicePlayer2 voiceLoader;
    /**
     * Most recently started play task. onPlayFinished compares against it, and starting a new task
     * does not stop one still running.
     */
    private YDTimer playTimer;

    /**
     * Clip name to spoken length in milliseconds for the chosen voice; getDuration pads these, and
     * names without an entry get only the padding.
     */
    private HashMap<String, Integer> durations;

    private SoundPool soundPool;

    private AudioManager audioManager;

    /**
     * When true, the end of the latest play task calls release.
     */
    private boolean releaseWhenDone = false;

    public VoicePlayer(Context context) {
        // A pool with one stream on the music stream type, so only one clip sounds at a time; the
        // tasks move on by timing from the duration table, not by completion callbacks.
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);

        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        // Read once here, so a later change to the setting only affects an instance built
        // afterwards (see reloadVoice).
        int voiceType = Configs.getInstance().getVoiceType();

        durations = new HashMap<>();
        // Picks the clip directory and fills durations for the voice. The GMAN branch loads no
        // table, so every GMAN clip is timed at the bare 100 ms padding.
        switch (voiceType) {
            case EWOMAN: {
                voiceDir = "voice/ewoman/";
                loadEwomanDurations();
            }
            break;
            case GMAN: {
                voiceDir = "voice/gman/";
            }
            break;
            case GWOMAN: {
                voiceDir = "voice/gwoman/";
                loadGwomanDurations();
            }
            break;
            case MAN: {
                voiceDir = "voice/man/";
                loadManDurations();
            }
            break;
            case WOMAN: {
                voiceDir = "voice/woman/";
                loadWomanDurations();
            }
            break;

            default: {
                voiceDir = "voice/woman/";
                loadWomanDurations();
            }
            break;
        }


        // The loader gets this player as its listener and the same pool, so the ids it reports are
        // valid for soundPool.play; its prefix is assigned right after construction.
        voiceLoader = new VoicePlayer2(context, this, soundPool);
        voiceLoader.prefix = voiceDir;
    }

    @Override
    public void setEnable(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Releases the static instance and clears the reference, so the next VoicePlayer constructed
     * reads the voice type from Configs again. Nothing in release rebuilds the pool of the old
     * instance.
     */
    public static void reloadVoice() {
        if (sInstance != null) {
            sInstance.release();
            sInstance = null;
        }
    }

    /**
     * Milliseconds added to every clip length by getDuration, leaving a short gap between
     * consecutive clips.
     */
    public static final int VOICE_PLAY_TIME_ADD_VALUE = 100;

    /**
     * At most one of these two is set: playSound sets this and clears the list, play does the
     * reverse, and playNext clears whichever it starts.
     */
    private String pendingSound;
    private List<String> pendingSounds;

    /**
     * Makes one clip the pending request, dropping any list that has not started. An unloaded clip
     * is requested from the loader and waits for onVoiceLoaded; a loaded one starts at once.
     */
    private void playSound(String name) {
        pendingSound = name;
        pendingSounds = null;
        if (!soundIds.containsKey(name)) {
            voiceLoader.play(name);
        } else {
            playNext();
        }
    }

    // Starts playback once every pending sound has been loaded into the pool
    private void playNext() {
        // A single pending clip starts as soon as its id is known; if the load that just finished
        // was for some other clip, it stays pending.
        if (pendingSound != null) {
            if (soundIds.containsKey(pendingSound)) {
                // SingleSoundTask plays the clip in its constructor, so sound starts here.
                playTimer = new SingleSoundTask(pendingSound);
                playTimer.start();
                // Cleared after starting so a repeated load callback for the same name cannot play
                // it a second time.
                pendingSound = null;
            }
        } else if (pendingSounds != null) {
            // Return while any clip still lacks an id; each later onVoiceLoaded re-runs this
            // check, and only the call that finds all of them present starts the queue.
            for (String name : pendingSounds) {
                if (!soundIds.containsKey(name))
                    return;
            }
            playTimer = new QueuePlayTask(pendingSounds);
            playTimer.start();
            // Cleared after starting so an extra callback, for example from a clip requested
            // twice, cannot start the same list again.
            pendingSounds = null;
        }
    }

    @Override
    public void speak(String snd) {
        if (!enabled)
            return;

        // Only the listed event names, compared ignoring case, are played, each under its
        // canonical clip name, e.g. "BEGINRUN" plays "beginRun"; any other string is ignored, and
        // a null snd throws NullPointerException.
        if (snd.equalsIgnoreCase("beginRun"))
            playSound("beginRun");
        else if (snd.equalsIgnoreCase("pauseRun"))
            playSound("pauseRun");
        else if (snd.equalsIgnoreCase("resumeRun"))
            playSound("resumeRun");
        else if (snd.equalsIgnoreCase("like"))
            playSound("like");
        else if (snd.equalsIgnoreCase("finishRun"))
            playSound("finishRun");
        else if (snd.equalsIgnoreCase("welcomeToTalsaro"))
            playSound("welcomeToTalsaro");
        else if (snd.equalsIgnoreCase("needMinus"))
            playSound("needMinus");
        else if (snd.equalsIgnoreCase("neddPlus"))
            playSound("neddPlus");
        else if (snd.equalsIgnoreCase("doneTarget"))
            playSound("doneTarget");
        else if (snd.equalsIgnoreCase("gpsGood"))
            playSound("gpsGood");
        else if (snd.equalsIgnoreCase("gpsLost"))
            playSound("gpsLost");
    }

    @Override
    public void speakFinishRunValid(float distance, long totalTime) {
        if (!enabled)
            return;

        // With distance in metres and totalTime in seconds, as the divisions by 1000 and 3600
        // below imply, this is km/h: 5000 over 1500 gives about 3.333, times 3.6 is 12.0.
        float speed = 1.0f * distance / totalTime * 3.6f;

        float kilo = distance / 1000;
        // Whole hours and leftover whole minutes, seconds dropped: 3725 gives 1 hour and 125 %
        // 60... i.e. 3725 % 3600 = 125, / 60 = 2 minutes.
        int hour = (int) (totalTime / 3600);
        int minute = (int) (totalTime % 3600 / 60);

        // Seconds per kilometre by float division: 1500 over 5.0 gives 300, which becomes 5
        // minutes 0 seconds below. A zero distance makes the quotient infinite, which casts to
        // Long.MAX_VALUE and is then capped.
        long timePerK = (long) (totalTime / kilo);

        // Caps the pace at one hour per kilometre, so the spoken pace is at most 60 minutes 0
        // seconds.
        if (timePerK > 3600) {
            timePerK = 3600;
        }

        int timePerKMinute = (int) (timePerK / 60);
        int timePerKSecond = (int) (timePerK % 60);

        // With hour at 0 the shorter form speaks minutes only, so a 1500 s run announces 25
        // minutes.
        if (hour > 0)
            queueFinishRunWithHours(kilo, timePerKMinute, timePerKSecond, speed, hour, minute);
        else
            queueFinishRun(kilo, timePerKMinute, timePerKSecond, speed, minute);
    }

    /**
     * Builds the clip list in the order of the outline below and hands it to play. Each figure
     * goes through queueNumber, so a fractional distance or speed gains "point" and two digits.
     */
    private void queueFinishRunWithHours(float kilo, int timePerKMin, int timePerKSec,
                                         float speed, int hour, int minute) {
        if (!enabled)
            return;

//        finishRun
//        您本次跑步距离 totalDistance
//        1  km
//        平均配速xxxx avgPace
//        1  分钟
//        2  秒
//        平均速度avgSpeed
//        xxxx km
//        总时间为 totalSpendTime
//        1  小时
//        2  分钟
        List<String> sounds = new ArrayList<>();
        sounds.add("finishRun");
        sounds.add("totalDistance");
        // kilo keeps its fraction: 5.5 km adds "5", "point", "5", "0" before "km".
        queueNumber(kilo, sounds);
        sounds.add("km");
        sounds.add("avgPace");
        // The pace parts arrive as ints, so each adds one number clip and never a decimal part.
        queueNumber(timePerKMin, sounds);
        sounds.add("minute");
        queueNumber(timePerKSec, sounds);
        sounds.add("second");
        sounds.add("avgSpeed");
        // Speed is fractional, e.g. 12.0 adds only "12" while 10.5 adds "10", "point", "5", "0".
        queueNumber(speed, sounds);
        sounds.add("km");
        sounds.add("totalSpendTime");
        queueNumber(hour, sounds);
        sounds.add("hour");
        queueNumber(minute, sounds);
        sounds.add("minute");

        play(sounds);
    }

    /**
     * Same sequence as the hours variant except the total time is spoken as minutes only, without
     * the hour clips.
     */
    private void queueFinishRun(float kilo, int timePerKMin, int timePerKSec, float speed, int minute) {
        if (!enabled)
            return;

//        finishRun
//        您本次跑步距离 totalDistance
//        1  km
//        平均配速xxxx avgPace
//        1  分钟
//        2  秒
//        平均速度avgSpeed
//        xxxx km
//        总时间为 totalSpendTime
//        1  分钟

        List<String> sounds = new ArrayList<>();
        sounds.add("finishRun");
        sounds.add("totalDistance");
        queueNumber(kilo, sounds);
        sounds.add("km");
        sounds.add("avgPace");
        queueNumber(timePerKMin, sounds);
        sounds.add("minute");
        queueNumber(timePerKSec, sounds);
        sounds.add("second");
        sounds.add("avgSpeed");
        queueNumber(speed, sounds);
        sounds.add("km");
        sounds.add("totalSpendTime");
        // minute is what is left after whole hours, which here is the full duration, since this
        // path runs only when hour is 0.
        queueNumber(minute, sounds);
        sounds.add("minute");

        play(sounds);
    }

    /**
     * Appends clip names for a number: the whole part as its decimal string, then, only when a
     * fraction exists, "point" and the first two decimal digits as one clip each. A whole part
     * above 100 yields a name like "125" with no duration entry, timed at the bare padding.
     */
    private void queueNumber(float number, List<String> sounds) {
        if (!enabled)
            return;

        // The cast truncates toward zero, e.g. 12.7 gives 12.
        int integer = (int) number;

        sounds.add(Integer.toString(integer));//整数

        // Exact float comparison, so any nonzero fraction, however small, adds the decimal part.
        if (number - integer != 0) {
            sounds.add("point");

            // Two digits after the point by scaling and taking the remainder: 5.5 gives 550 % 100
            // = 50. A third decimal is truncated, not rounded, so 5.567 gives 56.
            int seconds = (int) (number * 100 % 100);//小数点后两位

            // Tens digit then units digit, so 0.05 is spoken "0", "point", "0", "5".
            sounds.add(Integer.toString(seconds / 10));
            sounds.add(Integer.toString(seconds % 10));
        }
    }

    @Override
    public void speakAvgKm(int curKm, int lastKmCostMin, int lastKmCostSecond, int costSecond) {
        if (!enabled)
            return;
        List<String> sounds = new ArrayList<>();
        //        dingdong
        sounds.add("dingdong");
        //        您已经跑了 youhaverun
        sounds.add("youhaverun");
        //        xxxx km
        sounds.add(Integer.toString(curKm));
        sounds.add("km");
        //        最后一公里花费时间 lastOneKmSpendTime
        sounds.add("lastOneKmSpendTime");
        //        1  分 minute
        sounds.add(Integer.toString(lastKmCostMin));
        sounds.add("minute");
        //        2  秒 second
        sounds.add(Integer.toString(lastKmCostSecond));
        sounds.add("second");
        //        总共耗时 totalSpendTime
        sounds.add("totalSpendTime");
        //        xxxx 分钟
        if (costSecond >= 60) {// 超过1小时
            queueNumber(costSecond / 60, sounds);
            sounds.add("hour");

            queueNumber(costSecond % 60, sounds);
        } else {
            queueNumber(costSecond, sounds);
        }
        sounds.add("minute");
        play(sounds);
    }

    /**
     * Plays a caller-built list of clip names as given; the woman table keys some as
     * "fitness/...". The size check keeps an empty list from starting a queue task that would take
     * audio focus only to release it on its first tick. A null list throws NullPointerException.
     */
    public void speakFitnessPlan(List<String> events) {
        if (enabled && events.size() != 0) {
            play(events);
        }
    }

    @Override
    public void play(List<String> sounds) {
        pendingSounds = sounds;
        pendingSound = null;
        boolean need = false;
        for (String name : sounds) {
            // A clip listed twice while unloaded is requested twice; playNext clearing
            // pendingSounds keeps the extra callback from starting a second queue.
            if (!soundIds.containsKey(name)) {
                voiceLoader.play(name);
                need = true;
            }
        }
        // When every clip is already loaded no callback will arrive, so playback must start here.
        if (!need)
            playNext();
    }

    @Override
    public void onVoiceLoaded(int id, String voice) {
        soundIds.put(voice, id);

        playNext();
    }

    /**
     * Called by both task types when they end. The identity check means an older task finishing
     * after a newer one started does not release the pool under the newer one.
     */
    private void onPlayFinished(YDTimer timer) {
        if (releaseWhenDone && playTimer == timer)
            release();
    }

    @Override
    public void release() {
        soundPool.release();
        soundIds.clear();
        audioManager.unloadSoundEffects();
    }

    //单个音频播放任务
    private class SingleSoundTask extends YDTimer implements AudioManager.OnAudioFocusChangeListener {
        /**
         * Plays the clip immediately and arms the timer with its padded length; when the timer
         * fires, focus is abandoned and the finish is reported.
         */
        SingleSoundTask(String sound) {
            super(getDuration(sound), false);
            // maxVolume holds the current music-stream volume and globalVolume the stream maximum,
            // so v is the current level as a fraction from 0 to 1, e.g. 6 of 15 gives 0.4, used as
            // SoundPool's left and right volume.
            float maxVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            float globalVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            float v = maxVolume / globalVolume;
            // Transient focus that allows ducking, so other audio may lower its volume while the
            // clip plays; focus changes are ignored by the empty listener below.
            audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
            Log.d("playMutilSounds", sound);
            // playNext only builds this task once the id exists; an unknown name would play
            // nothing while the timer still runs.
            if (soundIds.containsKey(sound))
                soundPool.play(soundIds.get(sound), v, v, 1, 0, 1.0f);

        }

        @Override
        protected void onFire() {
            audioManager.abandonAudioFocus(this);
            onPlayFinished(this);
        }

        @Override
        public void onAudioFocusChange(int focusChange) {

        }
    }

    // Plays a list of sounds one after another, waiting each sound's duration
    private class QueuePlayTask extends YDTimer implements AudioManager.OnAudioFocusChangeListener {
        /**
         * Private copy of the clip list, consumed from the front one clip per tick.
         */
        LinkedList<String> queue;
        /**
         * Stream id from the last SoundPool.play call; 0 means the pool did not start the clip.
         */
        int streamId = 0;
        float volume;
        /**
         * Last clip actually started; nextInterval times the next tick from it, and while it is
         * null the wait is the bare padding.
         */
        String currentSound = null;

        QueuePlayTask(List<String> sounds) {
            // Passes a zero initial value and true, and overrides nextInterval, so the wait before
            // each later tick follows the clip just started.
            super(0, true);
            queue = new LinkedList<>(sounds);
            volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            // Current music volume as a fraction of the maximum, read once for the whole queue, so
            // volume changes during the queue are not picked up.
            volume /= audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
        }

        @Override
        protected void onFire() {
            // The list runs empty one tick after the last clip was started, so that clip gets its
            // full wait; then focus is released, the repeating timer is cancelled and the end is
            // reported. A list of n clips takes n + 1 ticks.
            if (queue.isEmpty()) {
                audioManager.abandonAudioFocus(this);
                cancel();
                onPlayFinished(this);
            } else {
                // A clip without an id is skipped silently, and currentSound keeps the previous
                // clip, so the wait after a skipped clip equals the previous clip's length.
                String sound = queue.pollFirst();
                if (soundIds.containsKey(sound)) {
                    currentSound = sound;
                    Integer id = soundIds.get(sound);
                    // Up to three attempts while SoundPool.play returns 0, its failure value;
                    // after three zeros the clip stays silent but the wait still uses its length.
                    for (int i = 0; i < 3; ++i) {
                        streamId = soundPool.play(id, volume, volume, 1, 0, 1.0f);
                        if (streamId != 0)
                            break;
                    }
                }
            }
        }

        @Override
        protected long nextInterval() {
            return getDuration(currentSound);
        }

        @Override
        public void onAudioFocusChange(int focusChange) {

        }
    }

    /**
     * Padded lookup. A null or unknown name returns just 100, since HashMap.containsKey(null) is
     * false when no null key was put.
     */
    private int getDuration(String sound) {
        if (durations.containsKey(sound))
            return durations.get(sound) + VOICE_PLAY_TIME_ADD_VALUE;
        else
            return VOICE_PLAY_TIME_ADD_VALUE;
    }

    /**
     * Clip lengths in milliseconds for the woman voice, also used for unknown voice types. It is
     * the only table with "fitness/" entries, "foundTreasureChest" and "silentHalfSecond", so
     * under other voices those clips get the bare padding.
     */
    private void loadWomanDurations() {
        durations.put("0", 500);
        durations.put("1", 420);
        durations.put("10", 550);
        durations.put("100", 840);
        durations.put("11", 810);
        durations.put("12", 860);
        durations.put("13", 840);
        durations.put("14", 840);
        durations.put("15", 1020);
        durations.put("16", 910);
        durations.put("17", 860);
        durations.put("18", 910);
        durations.put("19", 1020);
        durations.put("2", 520);
        durations.put("20", 910);
        durations.put("21", 910);
        durations.put("22", 990);
        durations.put("23", 910);
        durations.put("24", 910);
        durations.put("25", 1040);
        durations.put("26", 970);
        durations.put("27", 940);
        durations.put("28", 860);
        durations.put("29", 1020);
        durations.put("3", 470);
        durations.put("30", 970);
        durations.put("31", 990);
        durations.put("32", 1020);
        durations.put("33", 1020);
        durations.put("34", 1020);
        durations.put("35", 1120);
        durations.put("36", 1040);
        durations.put("37", 1040);
        durations.put("38", 990);
        durations.put("39", 1180);
        durations.put("4", 470);
        durations.put("40", 990);
        durations.put("41", 1040);
        durations.put("42", 1040);
        durations.put("43", 1040);
        durations.put("44", 1020);
        durations.put("45", 1100);
        durations.put("46", 1020);
        durations.put("47", 940);
        durations.put("48", 940);
        durations.put("49", 1100);
        durations.put("5", 470);
        durations.put("50", 840);
        durations.put("51", 970);
        durations.put("52", 970);
        durations.put("53", 910);
        durations.put("54", 910);
        durations.put("55", 1020);
        durations.put("56", 970);
        durations.put("57", 970);
        durations.put("58", 1020);
        durations.put("59", 1150);
        durations.put("6", 520);
        durations.put("60", 1020);
        durations.put("61", 940);
        durations.put("62", 1020);
        durations.put("63", 940);
        durations.put("64", 970);
        durations.put("65", 1100);
        durations.put("66", 990);
        durations.put("67", 970);
        durations.put("68", 970);
        durations.put("69", 1040);
        durations.put("7", 470);
        durations.put("70", 990);
        durations.put("71", 990);
        durations.put("72", 1100);
        durations.put("73", 910);
        durations.put("74", 990);
        durations.put("75", 1100);
        durations.put("76", 1040);
        durations.put("77", 970);
        durations.put("78", 1020);
        durations.put("79", 1150);
        durations.put("8", 370);
        durations.put("80", 910);
        durations.put("81", 940);
        durations.put("82", 630);
        durations.put("83", 970);
        durations.put("84", 1020);
        durations.put("85", 1100);
        durations.put("86", 1070);
        durations.put("87", 1020);
        durations.put("88", 970);
        durations.put("89", 1040);
        durations.put("9", 600);
        durations.put("90", 910);
        durations.put("91", 1020);
        durations.put("92", 1040);
        durations.put("93", 840);
        durations.put("94", 940);
        durations.put("95", 1070);
        durations.put("96", 910);
        durations.put("97", 840);
        durations.put("98", 210);
        durations.put("99", 1100);
        durations.put("allMarathon", 1590);
        durations.put("avg", 910);
        durations.put("avgPace", 1490);
        durations.put("avgSpeed", 1360);
        durations.put("beginRun", 1380);
        durations.put("comeOn", 840);
        durations.put("distanceTarget", 730);
        durations.put("doneTarget", 3600);
        durations.put("finishRun", 1330);
        durations.put("gpsGood", 1650);
        durations.put("gpsLost", 2040);
        durations.put("gpsWeak", 1700);
        durations.put("halfMarathon", 1460);
        durations.put("haoshi", 940);
        durations.put("hour", 730);
        durations.put("hourSpeed", 860);
        durations.put("is", 600);
        durations.put("km", 710);
        durations.put("lastOneKmSpendTime", 2010);
        durations.put("like", 3890);
        durations.put("miniMarathon", 1440);
        durations.put("minute", 780);
        durations.put("neddPlus", 1250);
        durations.put("needMinus", 1410);
        durations.put("pauseRun", 1310);
        durations.put("point", 340);
        durations.put("resumeRun", 1230);
        durations.put("second", 520);
        durations.put("silentHalfSecond", 550);
        durations.put("speed", 910);
        durations.put("totalDistance", 940);
        durations.put("totalSpendTime", 990);
        durations.put("welcome", 940);
        durations.put("welcomeToTalsaro", 1990);
        durations.put("youhaverun", 1590);
        durations.put("dingdong", 1040);

        // These keys include a subdirectory part, so a caller must pass the same "fitness/..."
        // form for the length to be found.
        durations.put("foundTreasureChest", 4000);
        durations.put("fitness/baochihuxiyunchen",1700);
        durations.put("fitness/buxing",900);
        durations.put("fitness/dian",200);
        durations.put("fitness/duanlianjijiangkaishi",2000);
        durations.put("fitness/duanlianyikaishi",1500);
        durations.put("fitness/duanlianyizanting",1600);
        durations.put("fitness/fen",350);
        durations.put("fitness/fenzhong",450);
        durations.put("fitness/GO",150);
        durations.put("fitness/gongli",450);
        durations.put("fitness/gongxinniwanchenglebeiciduanlianjihua",3000);
        durations.put("fitness/GPSxinhaodiushi",1700);
        durations.put("fitness/GPSxinhaonuo",1500);
        durations.put("fitness/GPSxinhaoqiang",1500);
        durations.put("fitness/haisheng",500);
        durations.put("fitness/huanheyundong",1000);
        durations.put("fitness/jiayou",500);
        durations.put("fitness/jijiangkaishi",1000);
        durations.put("fitness/jinruxiayixiangduanlian",1600);
        durations.put("fitness/kaishi",550);
        durations.put("fitness/keyishidangtigaopeisu",1600);
        durations.put("fitness/kuaipao",500);
        durations.put("fitness/manmandepao",800);
        durations.put("fitness/manpao",550);
        durations.put("fitness/miao",250);
        durations.put("fitness/ninyijingpaole",1000);
        durations.put("fitness/paobu",550);
        durations.put("fitness/peisubaochizai",1300);
        durations.put("fitness/pingjunpeisu",1000);
        durations.put("fitness/qingbaochiguidingdepeisu",2000);
        durations.put("fitness/qingbuyaozuoxiaxiuxi",1800);
        durations.put("fitness/qingyizuikuaidepeisujingxingpaobu",2500);
        durations.put("fitness/reshenyundong",1000);
        durations.put("fitness/rusuanmenkanpao",1200);
        durations.put("fitness/wancheng",550);
        durations.put("fitness/xiaoshi",550);
        durations.put("fitness/xiuxi",550);
        durations.put("fitness/xuyaojiansu",1000);
        durations.put("fitness/xuyaojiasu",1000);

        durations.put("fitness/zhi",300);
        durations.put("fitness/zhijian",1000);
    }

    /**
     * Lengths for the EWOMAN voice. Beyond the number clips and shared names it has "licheng",
     * "newly", "pace" and "sun", which the woman table lacks, and no "fitness/" entries.
     */
    private void loadEwomanDurations() {
        durations.put("0", 577);
        durations.put("1", 440);
        durations.put("10", 478);
        durations.put("100", 668);
        durations.put("11", 586);
        durations.put("12", 472);
        durations.put("13", 559);
        durations.put("14", 627);
        durations.put("15", 618);
        durations.put("16", 745);
        durations.put("17", 746);
        durations.put("18", 635);
        durations.put("19", 750);
        durations.put("2", 455);
        durations.put("20", 478);
        durations.put("21", 684);
        durations.put("22", 716);
        durations.put("23", 657);
        durations.put("24", 709);
        durations.put("25", 698);
        durations.put("26", 747);
        durations.put("27", 773);
        durations.put("28", 594);
        durations.put("29", 719);
        durations.put("3", 416);
        durations.put("30", 459);
        durations.put("31", 697);
        durations.put("32", 703);
        durations.put("33", 704);
        durations.put("34", 701);
        durations.put("35", 717);
        durations.put("36", 733);
        durations.put("37", 758);
        durations.put("38", 528);
        durations.put("39", 758);
        durations.put("4", 450);
        durations.put("40", 549);
        durations.put("41", 737);
        durations.put("42", 790);
        durations.put("43", 727);
        durations.put("44", 766);
        durations.put("45", 761);
        durations.put("46", 773);
        durations.put("47", 799);
        durations.put("48", 753);
        durations.put("49", 837);
        durations.put("5", 422);
        durations.put("50", 514);
        durations.put("51", 773);
        durations.put("52", 750);
        durations.put("53", 688);
        durations.put("54", 723);
        durations.put("55", 762);
        durations.put("56", 790);
        durations.put("57", 833);
        durations.put("58", 644);
        durations.put("59", 860);
        durations.put("6", 505);
        durations.put("60", 860);
        durations.put("61", 800);
        durations.put("62", 884);
        durations.put("63", 799);
        durations.put("64", 845);
        durations.put("65", 875);
        durations.put("66", 803);
        durations.put("67", 941);
        durations.put("68", 802);
        durations.put("69", 870);
        durations.put("7", 536);
        durations.put("70", 659);
        durations.put("71", 882);
        durations.put("72", 882);
        durations.put("73", 877);
        durations.put("74", 887);
        durations.put("75", 854);
        durations.put("76", 864);
        durations.put("77", 902);
        durations.put("78", 715);
        durations.put("79", 892);
        durations.put("8", 419);
        durations.put("80", 500);
        durations.put("81", 725);
        durations.put("82", 778);
        durations.put("83", 723);
        durations.put("84", 808);
        durations.put("85", 740);
        durations.put("86", 755);
        durations.put("87", 845);
        durations.put("88", 755);
        durations.put("89", 840);
        durations.put("9", 508);
        durations.put("90", 608);
        durations.put("91", 794);
        durations.put("92", 829);
        durations.put("93", 765);
        durations.put("94", 799);
        durations.put("95", 759);
        durations.put("96", 837);
        durations.put("97", 889);
        durations.put("98", 845);
        durations.put("99", 864);
        durations.put("allMarathon", 1058);
        durations.put("avg", 628);
        durations.put("avgPace", 1034);
        durations.put("avgSpeed", 985);
        durations.put("beginRun", 1031);
        durations.put("comeON", 621);
        durations.put("distanceTarget", 1018);
        durations.put("doneTarget", 1233);
        durations.put("finishRun", 1181);
        durations.put("gpsGood", 1174);
        durations.put("gpsLost", 1301);
        durations.put("gpsWeak", 1218);
        durations.put("halfMarathon", 1130);
        durations.put("haoshi", 960);
        durations.put("hour", 465);
        durations.put("hourSpeed", 1190);
        durations.put("is", 710);
        durations.put("km", 655);
        durations.put("lastOneKmSpendTime", 1731);
        durations.put("licheng", 1100);
        durations.put("like", 3890);
        durations.put("miniMarathon", 1063);
        durations.put("minute", 340);
        durations.put("neddPlus", 869);
        durations.put("needMinus", 1099);
        durations.put("newly", 1040);
        durations.put("pace", 780);
        durations.put("pauseRun", 938);
        durations.put("point", 373);
        durations.put("resumeRun", 1178);
        durations.put("second", 561);
        durations.put("speed", 565);
        durations.put("sun", 890);
        durations.put("totalDistance", 973);
        durations.put("totalSpendTime", 1168);
        durations.put("welcome", 940);
        durations.put("welcomeToTalsaro", 1990);
        durations.put("youhaverun", 938);
        durations.put("dingdong", 1140);
    }

    /**
     * Lengths for the MAN voice, with the same set of names as the EWOMAN table; a name missing
     * here is timed at the bare padding.
     */
    private void loadManDurations() {
        durations.put("0", 458);
        durations.put("1", 475);
        durations.put("10", 650);
        durations.put("100", 720);
        durations.put("11", 737);
        durations.put("12", 920);
        durations.put("13", 920);
        durations.put("14", 1000);
        durations.put("15", 920);
        durations.put("16", 830);
        durations.put("17", 830);
        durations.put("18", 1110);
        durations.put("19", 1200);
        durations.put("2", 365);
        durations.put("20", 828);
        durations.put("21", 1199);
        durations.put("22", 1040);
        durations.put("23", 1127);
        durations.put("24", 980);
        durations.put("25", 1014);
        durations.put("26", 1010);
        durations.put("27", 1014);
        durations.put("28", 1290);
        durations.put("29", 1230);
        durations.put("3", 423);
        durations.put("30", 940);
        durations.put("31", 1100);
        durations.put("32", 1230);
        durations.put("33", 1330);
        durations.put("34", 1230);
        durations.put("35", 1330);
        durations.put("36", 1100);
        durations.put("37", 1100);
        durations.put("38", 1150);
        durations.put("39", 1410);
        durations.put("4", 321);
        durations.put("40", 870);
        durations.put("41", 1260);
        durations.put("42", 1170);
        durations.put("43", 1200);
        durations.put("44", 1036);
        durations.put("45", 1108);
        durations.put("46", 1111);
        durations.put("47", 1106);
        durations.put("48", 1380);
        durations.put("49", 1320);
        durations.put("5", 471);
        durations.put("50", 750);
        durations.put("51", 1150);
        durations.put("52", 1045);
        durations.put("53", 1109);
        durations.put("54", 936);
        durations.put("55", 1005);
        durations.put("56", 1008);
        durations.put("57", 1008);
        durations.put("58", 1294);
        durations.put("59", 1239);
        durations.put("6", 383);
        durations.put("60", 679);
        durations.put("61", 1057);
        durations.put("62", 957);
        durations.put("63", 1015);
        durations.put("64", 850);
        durations.put("65", 916);
        durations.put("66", 919);
        durations.put("67", 916);
        durations.put("68", 1188);
        durations.put("69", 1093);
        durations.put("7", 463);
        durations.put("70", 763);
        durations.put("71", 1134);
        durations.put("72", 1035);
        durations.put("73", 1122);
        durations.put("74", 937);
        durations.put("75", 1008);
        durations.put("76", 993);
        durations.put("77", 1002);
        durations.put("78", 1278);
        durations.put("79", 1174);
        durations.put("8", 596);
        durations.put("80", 916);
        durations.put("81", 1192);
        durations.put("82", 1227);
        durations.put("83", 1386);
        durations.put("84", 1098);
        durations.put("85", 1164);
        durations.put("86", 1157);
        durations.put("87", 1384);
        durations.put("88", 1437);
        durations.put("89", 1381);
        durations.put("9", 617);
        durations.put("90", 1108);
        durations.put("91", 1385);
        durations.put("92", 1422);
        durations.put("93", 1594);
        durations.put("94", 1294);
        durations.put("95", 1362);
        durations.put("96", 1362);
        durations.put("97", 15682);
        durations.put("98", 1639);
        durations.put("99", 1573);
        durations.put("allMarathon", 985);
        durations.put("avg", 914);
        durations.put("avgPace", 1140);
        durations.put("avgSpeed", 1232);
        durations.put("beginRun", 936);
        durations.put("comeON", 509);
        durations.put("distanceTarget", 1748);
        durations.put("doneTarget", 2220);
        durations.put("finishRun", 1000);
        durations.put("gpsGood", 1100);
        durations.put("gpsLost", 1264);
        durations.put("gpsWeak", 1128);
        durations.put("halfMarathon", 1234);
        durations.put("haoshi", 1172);
        durations.put("hour", 432);
        durations.put("hourSpeed", 2011);
        durations.put("is", 710);
        durations.put("km", 640);
        durations.put("lastOneKmSpendTime", 1930);
        durations.put("licheng", 1100);
        durations.put("like", 3890);
        durations.put("miniMarathon", 2120);
        durations.put("minute", 760);
        durations.put("neddPlus", 1330);
        durations.put("needMinus", 1310);
        durations.put("newly", 1040);
        durations.put("pace", 780);
        durations.put("pauseRun", 1590);
        durations.put("point", 550);
        durations.put("resumeRun", 1410);
        durations.put("second", 600);
        durations.put("speed", 1020);
        durations.put("sun", 890);
        durations.put("totalDistance", 970);
        durations.put("totalSpendTime", 1020);
        durations.put("welcome", 940);
        durations.put("welcomeToTalsaro", 1990);
        durations.put("youhaverun", 1720);
        durations.put("dingdong", 1040);
    }

    /**
     * Lengths for the GWOMAN voice, covering the same names as the MAN table; each value is padded
     * by getDuration before use as a wait.
     */
    private void loadGwomanDurations() {
        durations.put("0", 570);
        durations.put("1", 340);
        durations.put("10", 440);
        durations.put("100", 890);
        durations.put("11", 810);
        durations.put("12", 1100);
        durations.put("13", 990);
        durations.put("14", 1120);
        durations.put("15", 1100);
        durations.put("16", 910);
        durations.put("17", 760);
        durations.put("18", 990);
        durations.put("19", 1180);
        durations.put("2", 600);
        durations.put("20", 780);
        durations.put("21", 810);
        durations.put("22", 1020);
        durations.put("23", 1040);
        durations.put("24", 1100);
        durations.put("25", 1120);
        durations.put("26", 860);
        durations.put("27", 860);
        durations.put("28", 910);
        durations.put("29", 1070);
        durations.put("3", 630);
        durations.put("30", 940);
        durations.put("31", 1100);
        durations.put("32", 1230);
        durations.put("33", 1330);
        durations.put("34", 1230);
        durations.put("35", 1330);
        durations.put("36", 1100);
        durations.put("37", 1100);
        durations.put("38", 1150);
        durations.put("39", 1410);
        durations.put("4", 1410);
        durations.put("40", 990);
        durations.put("41", 1070);
        durations.put("42", 1230);
        durations.put("43", 1310);
        durations.put("44", 1360);
        durations.put("45", 1250);
        durations.put("46", 1020);
        durations.put("47", 1100);
        durations.put("48", 1040);
        durations.put("49", 1230);
        durations.put("5", 600);
        durations.put("50", 780);
        durations.put("51", 910);
        durations.put("52", 1120);
        durations.put("53", 1200);
        durations.put("54", 1180);
        durations.put("55", 1040);
        durations.put("56", 860);
        durations.put("57", 910);
        durations.put("58", 940);
        durations.put("59", 1100);
        durations.put("6", 370);
        durations.put("60", 890);
        durations.put("61", 910);
        durations.put("62", 1230);
        durations.put("63", 1100);
        durations.put("64", 1200);
        durations.put("65", 1150);
        durations.put("66", 890);
        durations.put("67", 910);
        durations.put("68", 970);
        durations.put("69", 1100);
        durations.put("7", 370);
        durations.put("70", 730);
        durations.put("71", 780);
        durations.put("72", 990);
        durations.put("73", 1070);
        durations.put("74", 1150);
        durations.put("75", 1070);
        durations.put("76", 840);
        durations.put("77", 840);
        durations.put("78", 890);
        durations.put("79", 1040);
        durations.put("8", 340);
        durations.put("80", 710);
        durations.put("81", 840);
        durations.put("82", 990);
        durations.put("83", 1040);
        durations.put("84", 1100);
        durations.put("85", 1070);
        durations.put("86", 860);
        durations.put("87", 840);
        durations.put("88", 910);
        durations.put("89", 1070);
        durations.put("9", 630);
        durations.put("90", 780);
        durations.put("91", 860);
        durations.put("92", 1040);
        durations.put("93", 970);
        durations.put("94", 1040);
        durations.put("95", 1230);
        durations.put("96", 970);
        durations.put("97", 910);
        durations.put("98", 970);
        durations.put("99", 990);
        durations.put("allMarathon", 2270);
        durations.put("avg", 890);
        durations.put("avgPace", 1200);
        durations.put("avgSpeed", 1330);
        durations.put("beginRun", 1280);
        durations.put("comeON", 940);
        durations.put("distanceTarget", 2010);
        durations.put("doneTarget", 3500);
        durations.put("finishRun", 1330);
        durations.put("gpsGood", 2610);
        durations.put("gpsLost", 2040);
        durations.put("gpsWeak", 2320);
        durations.put("halfMarathon", 1520);
        durations.put("haoshi", 990);
        durations.put("hour", 860);
        durations.put("hourSpeed", 890);
        durations.put("is", 710);
        durations.put("km", 680);
        durations.put("lastOneKmSpendTime", 1930);
        durations.put("licheng", 1100);
        durations.put("like", 3890);
        durations.put("miniMarathon", 2120);
        durations.put("minute", 760);
        durations.put("neddPlus", 1330);
        durations.put("needMinus", 1310);
        durations.put("newly", 1040);
        durations.put("pace", 780);
        durations.put("pauseRun", 1590);
        durations.put("point", 550);
        durations.put("resumeRun", 1410);
        durations.put("second", 600);
        durations.put("speed", 1020);
        durations.put("sun", 890);
        durations.put("totalDistance", 970);
        durations.put("totalSpendTime", 1020);
        durations.put("welcome", 940);
        durations.put("welcomeToTalsaro", 1990);
        durations.put("youhaverun", 1720);
        durations.put("dingdong", 1040);
    }
}
