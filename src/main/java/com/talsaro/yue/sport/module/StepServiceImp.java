/*
 * Each method maps to one action code and sends it by startService under kKeyAction, which
 * StepService reads in onStartCommand. Nothing is returned and start failures are only printed, so
 * callers cannot tell whether a command arrived.
 */
package com.talsaro.yue.sport.module;

import android.content.Context;
import android.content.Intent;

import com.talsaro.sport.controller.SportUserConfig;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.yuebase.imodule.sport.IStepService;

/**
 * Drives StepService by command intents (the kAction codes under the extra "action").
 */
class StepServiceImp extends IStepService {

    /**
     * Must match the key StepService reads; a missing extra there counts as a start.
     */
    static final String kKeyAction = "action";

    /**
     * Background counting runs for a user who leaves the daemon record switch on.
     */
    @Override
    public void tryAutoStart(Context context) {
        // Needs both a signed-in user and the switch; otherwise nothing is sent.
        if (AppInstance.account().hasUser() && SportUserConfig.getInstance().isDeamonRecordSwitch()) {
            tryStart(context);
        }
    }

    @Override
    public void tryStart(Context context) {
        sendAction(context, kActionStart);
    }

    @Override
    public void tryStop(Context context) {
        sendAction(context, kActionStop);
    }

    @Override
    public void tryResetSensor(Context context) {
        sendAction(context, kActionResetSensor);
    }

    @Override
    public void sendAction(Context context, int action) {
        // startService creates the service if it is not running, so even a stop or check command
        // may start it; StepService stops itself only on the stop action.
        try {
            Intent intent = new Intent(context, StepService.class);
            intent.putExtra(kKeyAction, action);
            context.startService(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void checkStepDB(Context context) {
        sendAction(context, kActionCheckStepDb);
    }

    @Override
    public void checkLocalStepDB(Context context) {
        sendAction(context, kActionCheckLocalStepDb);
    }

    @Override
    public void reloadStepCount(Context context) {
        sendAction(context, kActionUpdateStepCount);
    }

    @Override
    public void tryRestart(Context context) {
        sendAction(context, kActionRestart);
    }
}
