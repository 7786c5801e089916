package com.talsaro.yuebase.audio;

import com.litesuits.android.async.SimpleTask;
import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.common.utils.FileEx;

/**
 * Runs the asset copy off the main thread and records completion in preferences.
 */
final class CopyVoiceAssetsTask extends SimpleTask {
    @Override
    protected Object doInBackground() {
        return copyAssets();
    }

    @Override
    protected void onPostExecute(Object result) {
        onCopyFinished((Boolean) result);
    }

    protected Boolean copyAssets() {
        return FileEx.copyAssetsToDir(ShadowApp.context().getAssets(), "voice",
                BatchVoicePlayer.voiceDir().getAbsolutePath(), true);
    }

    /**
     * The key must equal kVoiceInitStatus in IVoicePlayer. The flag is set only when the copy
     * succeeds, so a failed copy is retried.
     */
    protected void onCopyFinished(Boolean success) {
        super.onPostExecute(success);
        ShadowApp.preferences().edit().putBoolean("voice_player_init", Boolean.TRUE.equals(success)).commit();
    }
}
