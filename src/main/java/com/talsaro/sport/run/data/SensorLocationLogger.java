/*
 * Logs raw device readings as text lines: accelerometer and orientation sensor events and location
 * fixes are each formatted with their timestamp, values and accuracy, then appended to one of
 * three files. setLogPaths must be called before the instance is registered as a listener, since
 * every write reads the path fields. Each record opens, writes and closes its file, so nothing is
 * held open between events.
 */
package com.talsaro.sport.run.data;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringReader;

public class SensorLocationLogger implements SensorEventListener, LocationListener {
    private String locationFilePath;
    private String orientationFilePath;
    private String accelerometerFilePath;


    @Override
    public void onSensorChanged(SensorEvent event) {
        if(event == null)
            return;

        // Events of any other sensor type fall through the switch and are not logged.
        switch(event.sensor.getType()){
            case Sensor.TYPE_ACCELEROMETER://加速度
                StringBuffer sb = new StringBuffer(128);
                // Each record starts with CRLF, so the file begins with a blank line and records
                // stay one per line; event.timestamp is the sensor's nanosecond clock, not wall
                // time.
                sb.append("\r\n time : ").append(event.timestamp)
                        .append(" , x : ").append(event.values[0])
                        .append(" , y : ").append(event.values[1])
                        .append(" , z : ").append(event.values[2])
                        .append(" , accuracy : ").append(event.accuracy);
                appendToFile(sb.toString(), accelerometerFilePath);
                break;
            // For this sensor type, values hold azimuth, pitch and roll in degrees.
            case Sensor.TYPE_ORIENTATION: //方向
                StringBuffer sb2 = new StringBuffer(128);
                sb2.append("\r\n time : ").append(event.timestamp)
                        .append(" , Azimuth : ").append(event.values[0])
                        .append(" , Pitch : ").append(event.values[1])
                        .append(" , Roll : ").append(event.values[2])
                        .append(" , accuracy : ").append(event.accuracy);
                appendToFile(sb2.toString(), orientationFilePath);
                break;
        }

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onLocationChanged(Location location) {
        StringBuffer sb = new StringBuffer(128);
        // Location time is in milliseconds since the epoch, unlike the sensor timestamps above.
        sb.append("\r\n time: ").append(location.getTime())
                .append(" , Accuracy : ").append(location.getAccuracy())
                .append(" , Altitude : ").append(location.getAltitude())
                .append(" , Latitude : ").append(location.getLatitude())
                .append(" , Longitude : ").append(location.getLongitude())
                .append(" , Speed : ").append(location.getSpeed());
        appendToFile(sb.toString(), locationFilePath);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    /**
     * Until this is called the paths are null; new File(null) then throws, and appendToFile
     * catches it, so those events are dropped with only a printed stack trace.
     */
    public void setLogPaths(String locationFilePath,String orientationFilePath,String accelerometerFilePath){
        this.locationFilePath = locationFilePath;
        this.orientationFilePath = orientationFilePath;
        this.accelerometerFilePath = accelerometerFilePath;
    }

    /**
     * Returns true when the text was written and false on any Throwable, including a null path or
     * a path with no parent directory.
     */
    private boolean appendToFile(String readyToAppendLog, String filePath){
        BufferedReader is = null;
        try {
            File parentFile=new File(filePath);
            // Missing parent directories are created first, because opening the FileOutputStream
            // fails when they do not exist.
            if(!parentFile.getParentFile().exists())
                parentFile.getParentFile().mkdirs();
            File f = new File(filePath);
            is = new BufferedReader(new StringReader(readyToAppendLog));
            // The true argument selects append mode, so earlier records are kept; the writer uses
            // the platform default charset.
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(f, true)));
            char[] by = new char[1024];
            int len = -1;
            // Copies the record in chunks of up to 1024 chars; a 150-char record needs one read
            // before the end of the stream.
            while ((len = is.read(by)) != -1) {
                writer.write(by, 0, len);
            }
            writer.flush();
            is.close();
            writer.close();
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }finally{
            // Closes the reader again in case an exception came before the close above; closing it
            // twice is harmless.
            if(is != null)
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        return true;
    }

}
