/*
 * Runs once per start: it builds an immutable PendingIntent for ServiceWakeMainProcess, registers
 * it for inexact repeating alarms, then stops itself.
 */
package com.talsaro.sport.main;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

import com.talsaro.sport.controller.deamon.ServiceWakeMainProcess;

/**
 * Started with the main screen's background tasks: arms a repeating alarm that starts
 * ServiceWakeMainProcess every 15 minutes (record push, statistics, daily goal check), then stops.
 */
public class AlarmService extends Service {
    private static final long kWakeIntervalMs = AlarmManager.INTERVAL_FIFTEEN_MINUTES;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // Request code 0 with FLAG_UPDATE_CURRENT gives the same PendingIntent on every start, so
        // arming again replaces the earlier alarm instead of adding another.
        PendingIntent wake = PendingIntent.getService(this, 0,
                new Intent(this, ServiceWakeMainProcess.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Elapsed-realtime wakeup alarms fire even while the device sleeps. The first one fires
        // one interval from now, and because they are inexact the system may shift or batch them.
        am.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + kWakeIntervalMs, kWakeIntervalMs, wake);
        stopSelf();
        // The service is not restarted if killed, since the alarm it set is already registered.
        return START_NOT_STICKY;
    }
}
