/*
 * One process-wide instance posts the running version code, version and channel to
 * /version/get_new_version and keeps the last successful answer in its fields. checkUpdate
 * replaces any pending call and listener. onNetFinished updates the fields only on success, so a
 * failed check keeps the previous answer, and then hands the result to the listener once. release
 * cancels the call and drops the listener but keeps the instance and its answer. downloadApk reads
 * the stored URL, name and version code.
 */
package com.talsaro.sport.controller.update;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.sport.controller.net.NetWork;
import com.talsaro.yuebase.controller.config.NetConfigs;

import org.json.JSONObject;

import okhttp3.Call;

/**
 * The update check: asks the server for the newest version of this build (version code and
 * channel) and keeps its answer (newer or not, whether the user is to be told, whether the update
 * is forced, the version name, what is new and the package URL). The package download goes
 * through the system DownloadManager; its id is kept for the download-complete receiver.
 */
public class VersionUpdater implements YDNetWorkBase.YDNetCallBack {

    public interface UpdateListener {
        void onUpdateResult(VersionUpdater updater, NetResult res);
    }

    private static final String kCheckUrl = "/version/get_new_version";

    private static VersionUpdater sInstance;

    private UpdateListener listener;
    private Call call;
    private boolean hasNewVersion;
    private boolean notifyUpdate;
    private boolean forceUpdate;
    private int newVersionCode;
    private String newVersionName;
    private String description;
    private String apkUrl;
    /**
     * -1 until downloadApk enqueues a download. Each call replaces it with the newest id.
     */
    private long apkDownloadId = -1;

    public static synchronized VersionUpdater getInstance() {
        if (sInstance == null) {
            sInstance = new VersionUpdater();
        }
        return sInstance;
    }

    /** Drops the pending check and its listener (the main screen calls it when it closes). */
    public static synchronized void release() {
        if (sInstance != null) {
            sInstance.listener = null;
            if (sInstance.call != null) {
                sInstance.call.cancel();
                sInstance.call = null;
            }
        }
    }

    /** Asks the server again; the answer reaches the listener (the last one given). */
    public void checkUpdate(UpdateListener listener) {
        this.listener = listener;
        // Only the newest call is kept. The listener is replaced too, so an earlier caller is not
        // told.
        if (call != null) {
            call.cancel();
        }
        YDHttpParams params = new YDHttpParams();
        params.put("version_code", NetWork.versionCode);
        params.put("version", NetWork.version);
        params.put("channel", NetWork.channel);
        call = NetWork.netWork().asyncPostInternal(NetConfigs.urlWithHost(kCheckUrl), params, this);
    }

    @Override
    public void onNetFinished(NetResult result) {
        call = null;
        if (result.ok()) {
            JSONObject data = result.data();
            newVersionCode = data.optInt("version_code", 0);
            newVersionName = data.optString("version_name", "");
            description = data.optString("description", "");
            apkUrl = data.optString("apk_url", "");
            // Newer means a higher version code plus a package URL. Running 120, a server answer
            // of 121 with a URL is new, but 121 without a URL is not. notify defaults to 1 and
            // force to 0, and neither holds unless the version is new.
            hasNewVersion = newVersionCode > NetWork.versionCode && !TextUtils.isEmpty(apkUrl);
            notifyUpdate = hasNewVersion && data.optInt("notify", 1) == 1;
            forceUpdate = hasNewVersion && data.optInt("force", 0) == 1;
        }
        // The listener is cleared before it is called. A listener that calls checkUpdate again
        // from its callback therefore keeps its new listener, and each check reaches its listener
        // at most once.
        UpdateListener l = listener;
        listener = null;
        if (l != null) {
            l.onUpdateResult(this, result);
        }
    }

    public boolean hasNewVersion() {
        return hasNewVersion;
    }

    /** A newer version the server wants the user to be told of. */
    public boolean isNotifyUpdate() {
        return notifyUpdate;
    }

    /** The running version may no longer be used. */
    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public String getNewVersionName() {
        return newVersionName;
    }

    public String getDescription() {
        return description;
    }

    /** Starts the package download; the download-complete broadcast carries the returned id. */
    public long downloadApk(Context context) {
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apkUrl));
        request.setTitle(newVersionName);
        request.setMimeType("application/vnd.android.package-archive");
        // The file goes to the app's external files Downloads directory as update_<code>.apk, for
        // example update_121.apk.
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS,
                "update_" + newVersionCode + ".apk");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        apkDownloadId = dm.enqueue(request);
        return apkDownloadId;
    }

    /** The DownloadManager id of the package download, -1 before one started. */
    public long getApkDownloadId() {
        return apkDownloadId;
    }
}
