/*
 * Records raw accelerometer readings to a per-user text log and uploads the log when recording
 * stops. startObtainData registers the listener and gives it a fresh, timestamped file path.
 * stopObtainData unregisters it, appends device info plus optional extra text, closes the file,
 * and starts a background task that zips, uploads and deletes the log. discardObtainData closes
 * the log the same way but deletes it without uploading. One shared instance keeps the context,
 * sensor manager and listener between these calls.
 */
package com.talsaro.stepdetector.debug;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.text.TextUtils;

import com.litesuits.android.async.SimpleTask;
import com.talsaro.sport.common.utils.FileUtils;
import com.talsaro.sport.common.utils.ZipUtils;
import com.talsaro.sport.controller.PathMgr;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.controller.net.NetWork;

import java.io.File;
import java.util.LinkedList;

public class CObtainDataManager   {
    private CObtainDataManager() {
        mUrl = "http://api.sport.example/sport/upload_file";
    }

    /**
     * Created eagerly at class load, so getInstance needs no locking.
     */
    private static CObtainDataManager ourInstance = new CObtainDataManager();

    public static CObtainDataManager getInstance() {
        return ourInstance;
    }


    private SensorManager mSensorManager = null;
    private Context mContext = null;
    private CObtainDataSensorListener mSensorListener = null;

    private String mAccelerometerFolderPath;

    private String mAccelerometerFilePath;
    private boolean mbStart = false;
    private boolean mbInRun = false;
    private final String mUrl;

    public void startObtainData(Context context,boolean inRun) {
        mContext = context;
        // inRun only affects the file name, which setPath reads during registerSensor.
        mbInRun = inRun;
        // The listener is created once and reused by every later session; each session gets a new
        // file path.
        if (null == mSensorListener)
            mSensorListener = new CObtainDataSensorListener();
        if (mSensorListener != null) {
            registerSensor();
            mbStart = true;
        }
    }

    public boolean bStart(){
        return  mbStart;
    }

    public void stopObtainData() {
        stopObtainData(null);
    }

    public void discardObtainData() {
        // The log is closed, with device info written, before it is deleted, and no upload
        // happens.
        unRegisterSensor(null);
        if (mAccelerometerFilePath != null) {
            File file = new File(mAccelerometerFilePath);
            file.delete();
        }
    }


    public void stopObtainData(String extraInfo) {
        // Order matters: unRegisterSensor must flush and close the file before updateFile zips it.
        mbStart = false;
        unRegisterSensor(extraInfo);
        updateFile();
    }

    /**
     * 注册加速度传感器
     */
    private void registerSensor() {
        try {
            if (mContext != null) {
                // A new file path is chosen on every registration, before the listener starts
                // writing.
                setPath();
                if (mSensorManager == null)
                    mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
                if (mSensorManager != null) {
                    Sensor accelerometerSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                    // SENSOR_DELAY_UI sets a moderate sampling rate, and readings reach the
                    // listener until it is unregistered.
                    mSensorManager.registerListener(mSensorListener, accelerometerSensor, SensorManager.SENSOR_DELAY_UI);
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }


    private void unRegisterSensor(String extraInfo) {
        // Nothing is written when no sensor manager exists, such as after an earlier stop. The
        // manager is cleared either way, so the next start fetches it again.
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(mSensorListener);
            if (mSensorListener != null) {
                String strInfo = NetWork.sDeviceInfo;
                // extraInfo is appended after a comma only when it is non-empty; device info D
                // with extra E becomes "D , E".
                if(!TextUtils.isEmpty(extraInfo)){
                    strInfo+=" , ";
                    strInfo+=extraInfo;
                }
                mSensorListener.string2File(strInfo);
                mSensorListener.closeFile();
            }
        }
        mSensorManager = null;
    }

    private void updateFile() {
        // The task reads mAccelerometerFilePath when it runs in the background, not when it is
        // created here.
        if (mAccelerometerFilePath != null) {
            CUploadFile uploadFile = new CUploadFile();
            uploadFile.execute();
        }
    }

    private void setPath() {
        // For a run session with uid string U at time 1000 ms, the path becomes
        // logDir/acceleromter/acceleromter_run_U_1000.txt.
        String parentPath = PathMgr.logDir();
        if (!parentPath.endsWith("/")) {
            parentPath += "/";
        }
        mAccelerometerFolderPath = parentPath + "acceleromter/";

        String fileName = "acceleromter";
        if(mbInRun){
            fileName+="_run_";
        }else{
            fileName+="_";
        }

        fileName += AppInstance.uidStr();
        fileName += "_";
        fileName += System.currentTimeMillis();
        fileName += ".txt";

        mAccelerometerFilePath = mAccelerometerFolderPath + fileName;

        if (mSensorListener != null) {
            // The listener takes the new path and opens its stream lazily on its next write.
            mSensorListener.setFilePath(mAccelerometerFilePath);
        }

    }

    class CUploadFile extends SimpleTask<Void> {
        @Override
        protected  Void doInBackground() {
            File file = new File(mAccelerometerFilePath);
            // The millisecond suffix gives each zip its own temporary name.
            String strZipFilePath = PathMgr.tmpDir() + "/acceleromter.zip." + System.currentTimeMillis();
            try {
                // Empty or missing logs are not uploaded; File.length returns 0 for a missing
                // file.
                if (file.length() > 0) {//压缩
                    LinkedList<File> list = new LinkedList<>();
                    list.add(file);
                    ZipUtils.zipFiles(list, new File(strZipFilePath));

                    FileUtils.fileUpload(strZipFilePath,"http://api.sport.example/sport/upload_file","accelerometer2_"+NetWork.sDeviceInfo+"_");
                }
            } catch (Throwable throwable) {
                // Errors are swallowed, and the finally block deletes the log whether or not the
                // upload succeeded.
                return null;
            } finally {
                file.delete();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }
}
