/*
 * Tracks loads in progress in a map keyed by sample id: play adds an entry, and the pool's load
 * callback removes it and reports it if it succeeded. The constructor installs this object as the
 * pool's single load-complete listener. A pool shared with other loaders therefore sends all its
 * callbacks here, and loads this player did not start are dropped.
 */
package com.talsaro.sport.common;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;

import java.util.HashMap;

/**
 * Loads voice clips from assets (prefix + name + ".mp3") into a shared SoundPool and reports each
 * loaded clip's sample id to the listener, which does the playing.
 */
public class VoicePlayer2 implements SoundPool.OnLoadCompleteListener {

    public interface VoiceLoadListener {
        void onVoiceLoaded(int id, String voice);
    }

    /**
     * Asset folder of the clips, ending with '/'.
     */
    public String prefix = "";

    private final Context context;
    private final VoiceLoadListener listener;
    private final SoundPool soundPool;
    // sample id -> clip name, for loads still in progress
    private final HashMap<Integer, String> loading = new HashMap<>();

    public VoicePlayer2(Context context, VoiceLoadListener listener, SoundPool soundPool) {
        this.context = context;
        this.listener = listener;
        this.soundPool = soundPool;
        soundPool.setOnLoadCompleteListener(this);
    }

    /**
     * Starts loading the named clip; the listener hears of it once the pool has it. A clip that
     * is missing from assets is logged and never reported.
     */
    public void play(String name) {
        // A name that is already loading is skipped; once its load completes it leaves the map, so
        // a later play loads it again under a new sample id.
        if (loading.containsValue(name)) {
            return;
        }
        String path = prefix + name + ".mp3";
        try {
            AssetFileDescriptor afd = context.getAssets().openFd(path);
            int sampleId = soundPool.load(afd, 1);
            afd.close();
            loading.put(sampleId, name);
        } catch (Throwable t) {
            YDLog.e("VoicePlayer2", "load " + path, t);
        }
    }

    @Override
    public void onLoadComplete(SoundPool pool, int sampleId, int status) {
        String name = loading.remove(sampleId);
        // Status 0 means success for SoundPool; failed loads are forgotten without a report.
        if (name != null && status == 0 && listener != null) {
            listener.onVoiceLoaded(sampleId, name);
        }
    }
}
