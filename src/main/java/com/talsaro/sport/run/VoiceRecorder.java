/*
 * Records microphone audio to a file in the app's external cache directory and reports a smoothed
 * input level. startRecording builds and starts a single MediaRecorder, stopRecording releases it,
 * and pause and resume act on that same instance while it exists.
 */
package com.talsaro.sport.run;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class VoiceRecorder {

    private MediaRecorder recorder = null;

    private double smoothedVolume = 0;
    private static final double SMOOTHING = 0.6; // volume smoothing constant

    private File cacheDir;

    public VoiceRecorder(Context context) {
        cacheDir = context.getExternalCacheDir();
    }

    // 开始录音
    public void startRecording(String fileName) {
        try {
            // Nothing happens when external storage is not mounted or a recorder already exists,
            // so a second start call does not restart recording.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                if (recorder == null) {
                    recorder = new MediaRecorder();
                    recorder.setAudioSource(MediaRecorder.AudioSource.MIC); // 音频输入源
                    recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP); // 设置输出格式
                    recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC); // 设置音频编码
                    String pathStr = cacheDir + "/sound/" + fileName;
                    File file = new File(pathStr);
                    // mkdirs creates the sound directory and also the file path itself as a
                    // directory; deleting that leaf removes only the last directory and leaves the
                    // parent directories for the recorder to write into.
                    if (!file.exists()) {
                        file.mkdirs();
                        file.delete();
                    }

                    recorder.setOutputFile(pathStr);
                    try {
                        recorder.prepare();
                        recorder.start(); // 开始录音
                    } catch (IOException | RuntimeException e) {
                        // A failed prepare or start releases the recorder and clears the field so
                        // a later start call can build a new one; the outer catches then log the
                        // rethrown exception.
                        recorder.release();
                        recorder = null;
                        throw e;
                    }

                    smoothedVolume = 0;
                }
            }
        } catch (IllegalStateException e) {
            System.out.print(e.getMessage());
        } catch (IOException e) {
            System.out.print(e.getMessage());
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    // 停止录音
    public void stopRecording() {
        try {
            if (recorder != null) {
                recorder.stop();
                recorder.reset();
                recorder.release(); // 释放资源

                recorder = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pauseRecording() {
        // MediaRecorder.pause needs API 24; older devices end the recording instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
            stopRecording();
        else if (recorder != null)
            recorder.pause();
    }

    /**
     * This has no effect on devices below API 24, where pauseRecording already stopped the
     * recorder and cleared the field.
     */
    public void resumeRecording() {
        if (recorder != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            recorder.resume();
    }

    public double getAmplitude() {
        return recorder != null ? (recorder.getMaxAmplitude() / 2700.0) : 0;
    }

    // exponentially smoothed amplitude
    public double updateVolume() {
        double amplitude = getAmplitude();
        // The new reading is weighted by 0.6 and the previous value by 0.4: starting from 0, two
        // readings of 1.0 give 0.6 and then 0.84.
        smoothedVolume = SMOOTHING * amplitude + (1 - SMOOTHING) * smoothedVolume;
        return smoothedVolume;
    }
}
