/*
 * Uploads today's step count in one POST and reports through a single listener slot. startSync
 * reads the saved open id and token and reports "auth" when either is empty. Otherwise it marks
 * itself busy, takes a snapshot of the step count and posts it. onNetFinished clears the busy
 * flag. On success it saves the uploaded count and reports 100 percent progress and then
 * completion; on failure it reports "step".
 */
package com.talsaro.sport.controller;

import android.text.TextUtils;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.sport.common.Configs;
import com.talsaro.sport.controller.net.NetWork;

/**
 * Uploads today's steps to QQ Health with the QQ sign-in (open id and token) the user bound. The
 * last uploaded count is kept in Configs (getQqhealthStep).
 */
public class DataUploader implements YDNetWorkBase.YDNetCallBack {

    static final String REPORT_STEPS_URL = "https://openmobile.qq.example/v3/health/report_steps";

    public enum UploadType {
        kUploadStep,
        kUploadRun,
        kUploadRide
    }

    public interface UploadListener {
        void onProgress(int progress, UploadType type);

        void onComplete();

        /**
         * type names the part that failed: "auth" when there is no QQ sign-in, else "step".
         */
        void onError(String type);
    }

    private static DataUploader instance;

    public static synchronized DataUploader getInstance() {
        if (instance == null) {
            instance = new DataUploader();
        }
        return instance;
    }

    private UploadListener listener;
    private boolean uploading = false;
    /**
     * The snapshot that was sent. It is saved on success, so steps taken while the request runs
     * are not counted as uploaded.
     */
    private int uploadingSteps;

    public void setListener(UploadListener listener) {
        this.listener = listener;
    }

    public boolean isUploading() {
        return uploading;
    }

    public void startSync() {
        // A call made while a request runs returns without notice and without any callback.
        if (uploading) {
            return;
        }
        String openId = Configs.getInstance().getOpenId();
        String token = Configs.getInstance().getToken();
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(token)) {
            if (listener != null) {
                listener.onError("auth");
            }
            return;
        }
        uploading = true;
        uploadingSteps = TodayAchievement.getTodayUserStep(true);
        YDHttpParams params = YDHttpParams.genValidParams("openid", openId, "access_token", token,
                "time", System.currentTimeMillis() / 1000, "steps", uploadingSteps);
        NetWork.netWork().asyncPost(REPORT_STEPS_URL, params, this);
    }

    @Override
    public void onNetFinished(NetResult result) {
        // Reset first, so a listener that starts another sync from its callback is not ignored.
        uploading = false;
        if (result.ok()) {
            Configs.getInstance().setQqhealthStep(uploadingSteps);
            if (listener != null) {
                listener.onProgress(100, UploadType.kUploadStep);
                listener.onComplete();
            }
        } else if (listener != null) {
            listener.onError("step");
        }
    }
}
