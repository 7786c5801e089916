/*
 * Zips the app's databases and its log folder, uploads both archives, then posts each cached log
 * file to a report endpoint and deletes it. doInBackground runs uploadDatabaseAndLogs first and
 * uploadCachedLogs second, and the count from the second becomes the task result. Progress text
 * and completion are forwarded to the optional callback. The running flag stops uploadCachedLogs
 * from starting a second pass while one is under way.
 */
package com.talsaro.sport.controller.tools;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.litesuits.android.async.AsyncTask;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.utils.DeviceUtil;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.Configs;
import com.talsaro.sport.common.ReportDetailTask;
import com.talsaro.sport.common.utils.FileUtils;
import com.talsaro.sport.common.utils.ZipUtils;
import com.talsaro.sport.controller.PathMgr;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.person.db.CityDbCopier;
import com.talsaro.yuebase.imodule.ModuleHub;
import com.talsaro.yuebase.imodule.main.UploadDbCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

// upload database and cached log file.
public class DbLogUploadTask extends AsyncTask<Void, String, Integer> {
    final UploadDbCallback callback;
    final Context context;



    public DbLogUploadTask(Context context, UploadDbCallback callback) {
        this.callback = callback;
        this.context = context;
    }


    @Override
    protected Integer doInBackground(Void... params) {
        return uploadAll(params);
    }

    @Override
    protected void onPostExecute(Integer integer) {
        notifyFinished(integer);
    }

    @Override
    protected void onProgressUpdate(String... values) {
        notifyProgress(values);
    }

    /**
     * The archive upload finishes before cached logs are sent, and its outcome has no effect on
     * the returned count.
     */
    protected Integer uploadAll(Void... params) {
        uploadDatabaseAndLogs();
        return uploadCachedLogs();
    }

    /**
     * Only values[0] reaches the callback; uploadDatabaseAndLogs publishes a single string per
     * call.
     */
    protected void notifyProgress(String... values) {
        if (callback != null)
            callback.onProgressUpdate(values[0]);
        super.onProgressUpdate(values);
    }

    /**
     * The callback receives NetResult.sussRes() whatever count uploadAll returned.
     */
    protected void notifyFinished(Integer ret) {
        super.onPostExecute(ret);
        if (callback != null)
            callback.onUploadDbFinished(NetResult.sussRes());
    }

    private boolean running = false;
    /**
     * Returns -2 if a pass is already running, 0 if external storage is not mounted, -1 if the
     * cache directory is missing, and otherwise the number of files posted and deleted. Each early
     * return clears running first so later calls are not refused.
     */
    public int uploadCachedLogs() {
        if (running) {
            return -2;
        }
        running = true;
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            running = false;
            return 0;
        }
        File d = Configs.catch_dir();
        if (!d.exists()) {
            running = false;
            return -1;
        }
        int ret = 0;
        File[] files = d.listFiles();
        for (File f : files) {
            try {
                String text = FileUtils.readFile(f.getPath());
                Map<String, String> params = new HashMap<String, String>();
                params.put("cmd", "logCat");
                params.put("device_id", DeviceUtil.getDeviceID(context));
                params.put("data", text);
                params.put("user_id", AppInstance.uidStr());

                ReportDetailTask.submitPostData("https://api.sport-service.example/sport/report", params, "utf-8");
                // A file is deleted and counted only after reading and posting it raised no
                // IOException; a file that fails stays for the next pass.
                f.delete();
                ret++;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        running = false;
        return ret;
    }

    /**
     * Each named database joins the archive only if the copier reports it valid, so absent ones
     * are skipped. The hardware and fitness-video module calls catch Throwable, so a failing
     * module drops only its own files.
     */
    public void uploadDatabaseAndLogs() {
        publishProgress(context.getString(R.string.setting_activity_check_upload_data));
        ArrayList<String> dbFiles = new ArrayList<String>();
        CityDbCopier copier = new CityDbCopier(context);
        if (copier.isDatabaseValid("runner_v2.db")) {
            dbFiles.add(copier.resolveDatabasePath("runner_v2.db"));
        }
        if (copier.isDatabaseValid("setting")) {
            dbFiles.add(copier.resolveDatabasePath("setting"));
        }
        try {
            String hardwareDbPath = ModuleHub.moduleHardwareOpen().hardwareDBPath();
            if (!TextUtils.isEmpty(hardwareDbPath))
                dbFiles.add(hardwareDbPath);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (copier.isDatabaseValid("deamon_foot_record")) {
            dbFiles.add(copier.resolveDatabasePath("deamon_foot_record"));
        }

        if (copier.isDatabaseValid("step")) {
            dbFiles.add(copier.resolveDatabasePath("step"));
        }

        if (copier.isDatabaseValid("fitness.db")) {
            dbFiles.add(copier.resolveDatabasePath("fitness.db"));
        }

        if (copier.isDatabaseValid("mul_process_preference")) {
            dbFiles.add(copier.resolveDatabasePath("mul_process_preference"));
        }

        try {
            // The fitness video module may append its own log files to this list, so they travel
            // inside db.zip.
            ModuleHub.moduleFitnessVideo().addNeedUploadLogFile(dbFiles);
        } catch (Throwable throwable) {

            throwable.printStackTrace();
        }

        if (copier.isDatabaseValid("bracelet_step_record"))
            dbFiles.add(copier.resolveDatabasePath("bracelet_step_record"));

        // The millisecond timestamp suffix gives each archive its own name in the temp directory.
        String destFile = PathMgr.tmpDir() + "/db.zip." + System.currentTimeMillis();
        ZipUtils.zipFiles(dbFiles, destFile);
        FileUtils.fileUpload(destFile, "https://api.sport-service.example/sport/upload_file", "Android_db_");
        dbFiles.clear();

        String srcPath = PathMgr.logDir();
        destFile = PathMgr.tmpDir() + "/log.zip." + System.currentTimeMillis();
        ZipUtils.zipFolder(srcPath, destFile);
        FileUtils.fileUpload(destFile, "https://api.sport-service.example/sport/upload_file", "Android_log_");
    }
}
