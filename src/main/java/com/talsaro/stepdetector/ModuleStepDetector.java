/*
 * Chooses between the step counter chip and the accelerometer, and hands out step engines that
 * follow that choice. The choice lives in the "step_detector" preferences file, which
 * StepDetectConfig also uses for its update time. Hardware counting is on by default whenever the
 * chip exists. Callers check needPrepare and, when it is true, call doPrepare from an Activity
 * before counting. instance keeps one shared engine, and switching the hardware setting
 * re-registers that engine's sensor.
 */
package com.talsaro.stepdetector;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;

import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.yuebase.imodule.IModuleStepDetector;
import com.talsaro.yuebase.imodule.stepdetector.IStepDetectEngine;

import org.json.JSONObject;

/**
 * The step detector module ModuleHub builds by name: counts with the phone's step counter chip when it
 * has one and the user leaves it on, otherwise from the accelerometer.
 */
public class ModuleStepDetector extends IModuleStepDetector {
    private static final String kPrefs = "step_detector";
    private static final String kKeyHardwareEnable = "hardware_step_enable";
    /**
     * Request code handed to requestPermissions; the result comes back to that Activity under this
     * number.
     */
    private static final int kRequestActivityRecognition = 3101;

    private final Context context;
    /**
     * Created lazily by instance and then shared. Engines from buildEngine are separate and are
     * not tracked here.
     */
    private StepDetectEngine engine;

    public ModuleStepDetector() {
        context = ShadowApp.context();
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(kPrefs, Context.MODE_PRIVATE);
    }

    /**
     * Android 10 and later deliver step counter values only with the activity recognition permission.
     */
    @Override
    public boolean needPrepare() {
        return Build.VERSION.SDK_INT >= 29 && !isSoftwareStep()
                && context.checkSelfPermission(Manifest.permission.ACTIVITY_RECOGNITION)
                != PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void doPrepare(Activity activity) {
        // The runtime permission exists only from Android 10, so older versions request nothing.
        if (Build.VERSION.SDK_INT >= 29) {
            activity.requestPermissions(new String[] { Manifest.permission.ACTIVITY_RECOGNITION },
                    kRequestActivityRecognition);
        }
    }

    @Override
    public IStepDetectEngine buildEngine() {
        return new StepDetectEngine(context, this);
    }

    @Override
    public boolean supportHardwareStepDetect() {
        SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        return sm != null && sm.getDefaultSensor(Sensor.TYPE_STEP_COUNTER) != null;
    }

    @Override
    public boolean isHardwareStepDetectorEnable() {
        // The stored value defaults to true, so a device with a chip counts in hardware until the
        // user turns it off. Without a chip the setting is ignored.
        return supportHardwareStepDetect() && prefs().getBoolean(kKeyHardwareEnable, true);
    }

    /**
     * A running engine switches its sensor at once.
     */
    @Override
    public void setHardwareStepDetectorEnable(boolean enable) {
        // apply updates the in-memory preferences at once, so the resetSensor below already reads
        // the new choice when it re-registers.
        prefs().edit().putBoolean(kKeyHardwareEnable, enable).apply();
        if (engine != null) {
            engine.resetSensor();
        }
    }

    @Override
    public synchronized IStepDetectEngine instance() {
        if (engine == null) {
            engine = new StepDetectEngine(context, this);
        }
        return engine;
    }

    @Override
    public boolean isSoftwareStep() {
        return !isHardwareStepDetectorEnable();
    }

    @Override
    public JSONObject stepConfig() {
        return StepDetectConfig.current().toJson();
    }

    /**
     * Re-reads the "step_config" online group; an automatic update asks the config service at most
     * once a day, a manual one always. The running engine takes the new values.
     */
    @Override
    public void tryUpdateConfig(boolean manual) {
        StepDetectConfig.update(context, manual);
    }
}
