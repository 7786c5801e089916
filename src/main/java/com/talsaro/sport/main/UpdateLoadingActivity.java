/*
 * Reads a download id from the launching intent and asks DownloadManager for the content uri of
 * the finished file. With no uri it shows a failed message and hides the install button; otherwise
 * it shows a ready message, and the button opens the package installer. onCreate finds the uri and
 * keeps it in apkUri for onClick, and either button, install or close, ends the activity.
 */
package com.talsaro.sport.main;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.ui.base.ActivitySportBase;

/**
 * Opened when the new version's package has been downloaded (extra downloadApkId, the
 * DownloadManager id): tells whether the file is there and hands it to the system installer.
 */
public class UpdateLoadingActivity extends ActivitySportBase implements View.OnClickListener {
    public static final String kDownloadApkIdExtra = "downloadApkId";

    private Uri apkUri;

    @Override
    protected boolean hasNavigationBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_loading);
        TextView message = (TextView) findViewById(R.id.update_loading_message);
        View installButton = findViewById(R.id.update_loading_install);

        // The extra may be absent or stored as a non-Number type, and both leave apkUri null and
        // show the failed state. Testing for Number rather than Long accepts an int id as well as
        // a long one.
        Object id = getIntent().getExtras() == null ? null : getIntent().getExtras().get(kDownloadApkIdExtra);
        if (id instanceof Number) {
            DownloadManager dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            // Gives null when the download did not succeed or no longer exists, which also leads
            // to the failed state.
            apkUri = dm.getUriForDownloadedFile(((Number) id).longValue());
        }
        if (apkUri == null) {
            message.setText(R.string.update_loading_failed);
            // The install listener is never attached in this state, so onClick can only see a null
            // apkUri for the close button.
            installButton.setVisibility(View.GONE);
        } else {
            message.setText(R.string.update_loading_ready);
            installButton.setOnClickListener(this);
        }
        findViewById(R.id.update_loading_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.update_loading_install) {
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setDataAndType(apkUri, "application/vnd.android.package-archive");
            // NEW_TASK starts the installer outside this task, and GRANT_READ_URI_PERMISSION lets
            // it read the content uri of the download.
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(install);
        }
        // Runs after either button, so the screen also closes once the installer has been started.
        finish();
    }
}
