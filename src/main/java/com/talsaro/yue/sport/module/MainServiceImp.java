/*
 * Turns IMainService calls into intents for RejoiceService: plain starts and stops, and command
 * starts that carry kKeyCommand for pre-location. Start failures are caught and printed, so
 * callers never see them.
 */
package com.talsaro.yue.sport.module;

import android.content.Context;
import android.content.Intent;

import com.talsaro.sport.service.RejoiceService;
import com.talsaro.yuebase.imodule.sport.IMainService;

/**
 * Starts and stops the main sport service (RejoiceService). The app runs in one process here, so
 * "kill the run process and restart" is a restart of the service.
 */
class MainServiceImp extends IMainService {

    @Override
    public void start(Context context) {
        // startService can throw, for example when the system refuses a background start; the
        // failure is only printed.
        try {
            context.startService(new Intent(context, RejoiceService.class));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stop(Context context) {
        // Unlike start, a failure here is not caught and reaches the caller.
        context.stopService(new Intent(context, RejoiceService.class));
    }

    @Override
    public void restart(Context context) {
        // The stop is sent before the start, so the service is left running afterwards.
        stop(context);
        start(context);
    }

    @Override
    public boolean isInLocationSport() {
        return RejoiceService.isInLocationSport();
    }

    /**
     * A sport being recorded is not interrupted.
     */
    @Override
    public void tryKillRunProcessAndRestart(Context context) {
        if (!isInLocationSport()) {
            restart(context);
        }
    }

    @Override
    public void startPreLoc(Context context) {
        command(context, RejoiceService.kCommandPreLoc);
    }

    @Override
    public void cancelPreLoc(Context context) {
        command(context, RejoiceService.kCommandCancelPreLoc);
    }

    /**
     * Each command is its own startService with the command extra, which also creates the service
     * if it was not running.
     */
    private void command(Context context, String command) {
        try {
            Intent intent = new Intent(context, RejoiceService.class);
            intent.putExtra(RejoiceService.kKeyCommand, command);
            context.startService(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
