/*
 * Writes each accelerometer event as one text line to a UTF-8 file whose path the manager
 * supplies. The stream opens on the first write after setFilePath. closeFile flushes and closes it
 * and blocks further writes until setFilePath is called again.
 */
package com.talsaro.stepdetector.debug;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import java.io.File;
import java.io.PrintStream;

public class CObtainDataSensorListener implements SensorEventListener {

    PrintStream mPrintStream;
    File mOutLogFie;
    /**
     * Buffer reused for building one line at a time; it is cleared after each write.
     */
    StringBuilder mStringBuffer = new StringBuilder(128);
    boolean mbCloseFile = false;//标识，文件关闭了

    public CObtainDataSensorListener() {
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        if (null == sensorEvent) return;
        // Events that arrive after closeFile are dropped.
        if (mbCloseFile) return;
        // Any exception is swallowed, so it never propagates out of the sensor callback.
        try {
            int type = sensorEvent.sensor.getType();
            switch (type) {
                case Sensor.TYPE_ACCELEROMETER://values[0]:X轴，values[1]：Y轴，values[2]：Z轴
                {

                    // A line reads, for example, " time : 123 , x : 0.1 , y : 9.8 , z : 0.2 ,
                    // accuracy : 3", where time is the event timestamp in nanoseconds.
                    mStringBuffer.append(" time : ");
                    mStringBuffer.append(sensorEvent.timestamp);
                    mStringBuffer.append(" , x : ");
                    mStringBuffer.append(sensorEvent.values[0]);
                    mStringBuffer.append(" , y : ");
                    mStringBuffer.append(sensorEvent.values[1]);
                    mStringBuffer.append(" , z : ");
                    mStringBuffer.append(sensorEvent.values[2]);
                    mStringBuffer.append(" , accuracy : ");
                    mStringBuffer.append(sensorEvent.accuracy);

                    mStringBuffer.append("\n");
                    string2File(mStringBuffer.toString());
                    mStringBuffer.delete(0, mStringBuffer.length());
                }
                break;
            }
        } catch (Throwable e) {
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    private String mAccelerometerFilePath;


    public void setFilePath(String path) {
        mAccelerometerFilePath = path;
        // Reopens writing for a new session; the stream itself is created by the next string2File
        // call.
        mbCloseFile = false;
    }

    public boolean string2File(String strContent) {
        boolean bRet = true;
        try {
            if (!mbCloseFile) {
                // The stream opens only when absent, creating missing parent folders; a
                // PrintStream on a File truncates any existing content.
                if (null == mOutLogFie||null==mPrintStream) {
                    mOutLogFie = new File(mAccelerometerFilePath);
                    if (!mOutLogFie.getParentFile().exists()) {
                        mOutLogFie.getParentFile().mkdirs();
                    }
                    mPrintStream = new PrintStream(mOutLogFie, "UTF-8");
                }
                mPrintStream.append(strContent);
            }
        } catch (Throwable e) {
            // Returns false on failures such as the file not opening; PrintStream hides its own
            // later write errors.
            bRet = false;
        }
        return bRet;
    }

    public void closeFile() {
        mbCloseFile = true;
        if (mPrintStream != null) {
            mPrintStream.flush();
            mPrintStream.close();
            mPrintStream = null;
        }
        if (null != mOutLogFie) {
            mOutLogFie = null;
        }
    }
}
