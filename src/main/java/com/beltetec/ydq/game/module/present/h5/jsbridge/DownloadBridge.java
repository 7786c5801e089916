/*
 * Lets page script drive the download module. Every method looks the DownloadModule up again on
 * each call, so nothing is cached and each answer reflects the module's current state. Module
 * results are turned into strings JavaScript can use: "true"/"false" for flags, JSON text for
 * lists, stats and progress, and the literal "null" when the module or the data is missing.
 */
package com.beltetec.ydq.game.module.present.h5.jsbridge;

import android.webkit.JavascriptInterface;

import com.beltetec.ydq.game.base.GameContext;
import com.beltetec.ydq.game.base.ModuleManager;
import com.beltetec.ydq.game.download.model.DownloadRecord;
import com.beltetec.ydq.game.module.DownloadModule;
import com.beltetec.ydq.game.module.download.DownloadRequest;
import com.beltetec.ydq.game.util.DownloadStats;

import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadBridge extends JsBridgeBase {

    public DownloadBridge(GameContext context) {
        super(context);
    }

    @Override
    public void release() {

    }

    /**
     * 取消下载文件
     */
    @JavascriptInterface
    public String cancelDownloadFile(String url) {
        // 1048578 为下载模块
        DownloadModule downloads = (DownloadModule) ModuleManager.getInstance()
                .getModule(1048578);
        // cancelDownload is only called when the module exists; a missing module and a failed
        // cancel both yield "false".
        return (downloads != null && downloads.cancelDownload(url)) ? "true" : "false";
    }

    /**
     * 删除所有文件及记录
     */
    @JavascriptInterface
    public void deleteAllFileWithRecord(boolean b) {
        DownloadModule downloads = (DownloadModule) ModuleManager.getInstance()
                .getModule(1048578);
        if (downloads != null) {
            // The flag from script is passed unchanged to clearCache, whose meaning for it is
            // defined by DownloadModule.
            downloads.clearCache(b);
        }
    }

    /**
     * 删除下载目录中的所有文件
     */
    @JavascriptInterface
    public String deleteDownloadFiles(boolean forceDelete) {
        DownloadModule downloads = (DownloadModule) ModuleManager.getInstance()
                .getModule(1048578);

        // Nested ternary: "false" for a missing module, otherwise the module's boolean result as
        // text.
        return downloads == null ? "false"
                : downloads.clearDownloads(forceDelete) ? "true" : "false";
    }

    /**
     * 删除指定文件
     */
    @JavascriptInterface
    public void deleteFileWithRecord(String gameName, String url) {
        DownloadModule downloads = (DownloadModule) ModuleManager.getInstance()
                .getModule(1048578);
        if (downloads != null) {
            downloads.deleteDownload(url, gameName);
        }
    }

    /**
     * 下载文件
     */
    @JavascriptInterface
    public String downloadFile(String url, String extra, String gameName, String exMsg) {
        DownloadModule downloads = (DownloadModule) ModuleManager.getInstance()
                .getModule(1048578);

        if (downloads != null) {
            // Script parameters map onto the request as follows: gameName becomes name and extra
            // becomes label. exMsg becomes the request's extra, so the argument named extra does
            // not fill the field of the same name.
            DownloadRequest req = new DownloadRequest();
            req.name = gameName;
            req.url = url;
            req.label = extra;
            req.extra = exMsg;

            // Only the module's accept/reject answer is returned; progress and completion reach
            // the page later as notifications relayed by DownloadEventBridge.
            return downloads.addDownload(req) ? "true" : "false";
        }

        return "false";
    }

    /**
     * 获取所有下载记录列表
     */
    @JavascriptInterface
    public String getAllRecordList() {
        DownloadModule downloads = (DownloadModule) ModuleManager.getInstance()
                .getModule(1048578);

        if (downloads != null) {
            // Each record serializes itself through toJson. An empty record list yields "[]" while
            // a missing module yields "null", so the page can tell the two apart.
            JSONArray array = new JSONArray();
            List<DownloadRecord> records = downloads.getDownloads();

            for (DownloadRecord dr : records) {
                array.put(dr.toJson());
            }

            return array.toString();
        }

        return "null";
    }

    /**
     * 获取下载目录状态
     */
    @JavascriptInterface
    public String getDownloadDirStatus() {
        DownloadModule downloads = (DownloadModule) ModuleManager.getInstance()
                .getModule(1048578);
        if (downloads == null) {
            return "null";
        }

        DownloadStats stats = downloads.getDownloadStats();

        JSONObject obj = new JSONObject();
        try {
            // The JSON keys are the names the page reads. If a put throws, the chain stops and the
            // object built so far is still returned.
            obj.put("numFile", stats.totalCount)
                    .put("numFilesSize", stats.totalBytes)
                    .put("numFinishedFile", stats.completedCount)
                    .put("numFinishedFilesSize", stats.completedBytes);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj.toString();
    }

    /**
     * 获取指定文件的的下载进度
     */
    @JavascriptInterface
    public String getDownloadProgress(String url) {
        DownloadModule downloads = (DownloadModule) ModuleManager.getInstance()
                .getModule(1048578);

        if (downloads != null) {
            // The array is read as two entries: index 0 is bytes loaded, index 1 is total bytes.
            int[] progress = downloads.getProgress(url);
            if (progress == null) {
                return "null";
            }

            // The JSON is built by hand; for progress {512, 2048} the text is {"loadedSize": 512,
            // "totalSize": 2048}.
            return String.format(Locale.getDefault(), "{\"loadedSize\": %1$d, \"totalSize\": %2$d}",
                    progress[0], progress[1]);
        }

        return "null";
    }

    /**
     * 获取正在下载的记录列表
     */
    @JavascriptInterface
    public String getDownloadingRecordList() {
        DownloadModule downloads = (DownloadModule) ModuleManager.getInstance()
                .getModule(1048578);

        if (downloads != null) {
            JSONArray array = new JSONArray();
            // Same output shape as getAllRecordList, but limited to the records the module reports
            // as active.
            List<DownloadRecord> records = downloads.getActiveDownloads();

            for (DownloadRecord dr : records) {
                array.put(dr.toJson());
            }

            return array.toString();
        }

        return "null";
    }

    /**
     * 是否断点续传
     */
    @JavascriptInterface
    public String isBreakpointResume(String url) {
        DownloadModule downloads = (DownloadModule) ModuleManager.getInstance()
                .getModule(1048578);

        // The answer comes from isDownloadActive for the URL, given as "true" or "false".
        return downloads == null ? "false" : downloads.isDownloadActive(url) ? "true" : "false";
    }

    /**
     * 是否下载完成
     */
    @JavascriptInterface
    public String isDownloaded(String url) {
        DownloadModule downloads = (DownloadModule) ModuleManager.getInstance()
                .getModule(1048578);

        // A missing module is reported the same way as a file that is not downloaded.
        return downloads == null ? "false" : downloads.isFileDownloaded(url) ? "true" : "false";
    }
}
