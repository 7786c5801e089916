/*
 * Handles the system's download-complete broadcast, acting only when the finished download's id
 * matches the one stored in Configs. For that download it queries DownloadManager and, if a local
 * file and URI are recorded, opens the package installer through the owning activity. Otherwise it
 * shows a failure toast, and other downloads are ignored.
 */
package com.talsaro.sport.main;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.widget.Toast;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.Configs;

class DownloadCompleteReceiver extends BroadcastReceiver {
    /**
     * Both starting the installer and showing the toast go through this activity.
     */
    final TabSlimActivity activity;

    DownloadCompleteReceiver(TabSlimActivity activity) {
        this.activity = activity;
    }

    @Override
    @TargetApi(9)
    public void onReceive(Context context, Intent intent) {
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
            DownloadManager.Query query = new DownloadManager.Query();
            // A missing extra yields 0, which only matches if the stored id is also 0.
            long downId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
            if (downId == Configs.getInstance().getWebDownloadFileId()) {
                query.setFilterById(downId);
                Cursor c = dm.query(query);
                // moveToFirst is false when DownloadManager has no row for this id.
                if (c.moveToFirst() && c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME)) != null) {
                    String uri = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    if (uri != null) {
                        Intent intent2 = new Intent("android.intent.action.VIEW");
                        // The installer gets the download's content address, as UpdateLoadingActivity
                        // gives it; a file:// one is refused there.
                        intent2.setDataAndType(dm.getUriForDownloadedFile(downId), "application/vnd.android.package-archive");
                        intent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        this.activity.startActivity(intent2);
                        // Returning here skips the failure toast below.
                        return;
                    }
                }
                // Reached when there is no row, the local filename is null, or the URI is null.
                Toast.makeText(this.activity, this.activity.getString(R.string.web_download_fail_tips), Toast.LENGTH_LONG).show();
            }
        }
    }
}
