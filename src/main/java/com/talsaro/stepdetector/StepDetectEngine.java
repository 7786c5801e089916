/*
 * Turns sensor events into step increments and fans them out to every active session. start and
 * stop add and remove sessions keyed by usage; the first session registers the sensor and the last
 * one to stop unregisters it. onSensorChanged derives an increment from either the counter chip or
 * the acceleration magnitude, and dispatch adds it to each session's running total before calling
 * the listeners. An optional watchdog thread registers the sensor again when samples stop
 * arriving. Shared state is guarded by the engine's own monitor.
 */
package com.talsaro.stepdetector;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.talsaro.stepdetector.debug.CObtainDataManager;
import com.talsaro.yuebase.imodule.stepdetector.IStepDetectEngine;

import java.util.EnumMap;
import java.util.Map;

/**
 * Counts steps for each running usage (indoor run, outdoor run, background walking) from one sensor
 * registration: the step counter chip when hardware counting is on, else the accelerometer.
 */
class StepDetectEngine extends IStepDetectEngine implements SensorEventListener {
    private static final long kSensorCheckMillis = 10000;

    /**
     * Per-usage running count; steps is changed only under the engine lock in dispatch.
     */
    private static class Session {
        final StepDetectListener listener;
        int steps;

        Session(StepDetectListener listener) {
            this.listener = listener;
        }
    }

    private final Context context;
    private final ModuleStepDetector module;
    private final Map<Usage, Session> sessions = new EnumMap<Usage, Session>(Usage.class);

    private SensorManager sensorManager;
    private Sensor sensor;

    // step counter chip: value at the previous event, -1 before the first one
    private float lastCounterValue = -1;
    // accelerometer: whether the magnitude has fallen below accLow since the last step
    private boolean armed = true;
    private long lastStepNanos = 0;

    private boolean sensorDataCheck = false;
    /**
     * Written by the sensor callback without the lock and read by the watchdog, hence volatile.
     */
    private volatile long lastSampleMillis = 0;
    private Thread sensorCheckThread;

    StepDetectEngine(Context context, ModuleStepDetector module) {
        this.context = context;
        this.module = module;
    }

    /**
     * Steps are counted from this call on; a second start for the same usage begins a new count.
     */
    @Override
    public synchronized void start(Usage usage, long startSecond, StepDetectListener listener) {
        sessions.put(usage, new Session(listener));
        // The sensor is registered once for all sessions, so a later start only adds a session. If
        // registration found no sensor, sensor stays null and the next start tries again.
        if (sensor == null) {
            registerSensor();
        }
    }

    @Override
    public synchronized void stop(Usage usage) {
        sessions.remove(usage);
        // Other usages keep the sensor running; only the last stop releases it.
        if (sessions.isEmpty()) {
            unregisterSensor();
        }
    }

    @Override
    public synchronized void resetSensor() {
        unregisterSensor();
        // Registering again picks the sensor type anew from module.isSoftwareStep, so a changed
        // hardware setting takes effect here.
        if (!sessions.isEmpty()) {
            registerSensor();
        }
    }

    @Override
    public boolean isSoftwareStep() {
        return module.isSoftwareStep();
    }

    /**
     * While on, a sensor that has sent nothing for ten seconds is registered again.
     */
    @Override
    public synchronized void setSensorDataCheck(boolean b) {
        sensorDataCheck = b;
        // Only one watchdog thread runs at a time. Turning the check off lets that thread end at
        // its next wake-up, and turning it on again before then keeps the same thread.
        if (b && sensorCheckThread == null) {
            sensorCheckThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    checkSensorData();
                }
            }, "StepSensorCheck");
            sensorCheckThread.setDaemon(true);
            sensorCheckThread.start();
        }
    }

    /**
     * Records raw accelerometer samples until stopTest, which uploads them with the counts the user
     * measured.
     */
    @Override
    public void startTest() {
        CObtainDataManager.getInstance().startObtainData(context, false);
    }

    @Override
    public void stopTest(int run, int step) {
        CObtainDataManager.getInstance().stopObtainData("run : " + run + " , step : " + step);
    }

    private void registerSensor() {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager == null) {
            return;
        }
        if (module.isSoftwareStep()) {
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        } else {
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        }
        // Each registration starts from a fresh baseline. The first counter event only sets
        // lastCounterValue and counts nothing, while the accelerometer may count a peak at once.
        // The sample time is reset so the watchdog gives the new sensor a full ten seconds.
        lastCounterValue = -1;
        armed = true;
        lastSampleMillis = System.currentTimeMillis();
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    private void unregisterSensor() {
        if (sensorManager != null && sensor != null) {
            sensorManager.unregisterListener(this);
        }
        sensor = null;
    }

    private void checkSensorData() {
        while (true) {
            try {
                Thread.sleep(kSensorCheckMillis);
            } catch (InterruptedException e) {
                return;
            }
            synchronized (this) {
                if (!sensorDataCheck) {
                    sensorCheckThread = null;
                    return;
                }
                // If the last sample came 12 s ago, 12000 > 10000 and the sensor is registered
                // again. When no sensor could be found (null), it is left alone.
                if (sensor != null && System.currentTimeMillis() - lastSampleMillis > kSensorCheckMillis) {
                    resetSensor();
                }
            }
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Stamped before taking the lock so the watchdog sees every event, including those that
        // yield no step.
        lastSampleMillis = System.currentTimeMillis();
        int incr = 0;
        synchronized (this) {
            if (event.sensor.getType() == Sensor.TYPE_STEP_COUNTER) {
                float value = event.values[0];
                // the chip counts since boot; a smaller value means it restarted from zero
                if (lastCounterValue >= 0) {
                    // A previous value of 1000 and a new value of 1005 give 5. After a reboot the
                    // chip reads 3, which is below 1000, so all 3 are counted.
                    incr = (int) (value >= lastCounterValue ? value - lastCounterValue : value);
                }
                lastCounterValue = value;
            } else if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                StepDetectConfig config = StepDetectConfig.current();
                float x = event.values[0], y = event.values[1], z = event.values[2];
                // Gravity alone gives about 9.8, between the default accLow 9.0 and accHigh 10.8,
                // so a phone at rest neither re-arms nor counts.
                double magnitude = Math.sqrt(x * x + y * y + z * z);
                if (magnitude < config.accLow) {
                    armed = true;
                } else if (armed && magnitude > config.accHigh
                        && event.timestamp - lastStepNanos >= config.minStepMillis * 1000000L) {
                    armed = false;
                    lastStepNanos = event.timestamp;
                    incr = 1;
                }
            }
        }
        if (incr > 0) {
            dispatch(incr);
        }
    }

    /**
     * Adds the increment to every session under the lock, then calls the listeners on a copied
     * array outside it. A listener may therefore call start or stop without the map changing
     * during the loop.
     */
    private void dispatch(int incr) {
        long now = System.currentTimeMillis() / 1000;
        Session[] copy;
        synchronized (this) {
            copy = sessions.values().toArray(new Session[sessions.size()]);
            for (Session s : copy) {
                s.steps += incr;
            }
        }
        for (Session s : copy) {
            if (s.listener != null) {
                s.listener.onStepDetected(s.steps, incr, now);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
