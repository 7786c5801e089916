/*
 * Gives the app its sport services and its entry points to ActivitySportRun. The service helpers
 * are created once per module and returned on every call. Every screen entry goes through
 * ActivitySportRun.intent with a kind id. Pause and stop are intents with a command extra that the
 * sport screen handles, and treasure-hunt features fall back to outdoor runs or the home screen.
 */
package com.talsaro.yue.sport.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.sport.controller.record.sync.DataUploadListener;
import com.talsaro.sport.main.domain.TreasureFromType;
import com.talsaro.sport.run.outer.domain.RunObject;
import com.talsaro.sport.service.RejoiceService;
import com.talsaro.yue.sport.ui.ActivitySportRun;
import com.talsaro.yuebase.imodule.IModuleSport;
import com.talsaro.yuebase.imodule.ModuleHub;
import com.talsaro.yuebase.imodule.sport.IMainService;
import com.talsaro.yuebase.imodule.sport.IStepService;

/**
 * The sport module ModuleHub builds by name: the main sport service (RejoiceService, which records
 * runs and rides), the step service (StepService) and the sport screen (ActivitySportRun).
 * Run kinds: 0 outdoor run, 1 indoor run, 3 ride.
 */
public class ModuleSport extends IModuleSport {

    /**
     * Kind ids written into the sport screen's kind extra; they must match the values
     * ActivitySportRun and ActivityRecordReview test for.
     */
    private static final long kKindOutdoor = 0L;
    private static final long kKindIndoor = 1L;
    private static final long kKindRiding = 3L;

    /**
     * Single instances shared by every caller of iMainService and iStepService.
     */
    private final IMainService mainService = new MainServiceImp();
    private final IStepService stepService = new StepServiceImp();

    @Override
    public Class<?> getStepService() {
        return StepService.class;
    }

    @Override
    public Class<?> getMainService() {
        return RejoiceService.class;
    }

    @Override
    public IMainService iMainService() {
        return mainService;
    }

    @Override
    public IStepService iStepService() {
        return stepService;
    }

    @Override
    public Intent mainServiceIntent(Context context) {
        return new Intent(context, RejoiceService.class);
    }

    /**
     * Intents for the caller to start: they reach the open sport screen, which pauses or stops.
     */
    @Override
    public Intent pauseSport() {
        return commandIntent(ActivitySportRun.kCommandPause);
    }

    @Override
    public Intent stopSport() {
        return commandIntent(ActivitySportRun.kCommandStop);
    }

    /**
     * Built on the application context because callers pass none, which requires NEW_TASK.
     * SINGLE_TOP hands the command to onNewIntent when the screen is on top instead of stacking a
     * second one. If none is open, a new screen handles the command in onCreate.
     */
    private Intent commandIntent(String command) {
        Intent intent = new Intent(ShadowApp.context(), ActivitySportRun.class);
        intent.putExtra(ActivitySportRun.kKeyCommand, command);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    @Override
    public Intent indoorRunActivityIntent(Context context, String desc) {
        return ActivitySportRun.intent(context, kKindIndoor, desc);
    }

    @Override
    public void indoorRunRecover(Context context, RunObject run, String desc) {
        // The run argument is ignored; the sport screen finds the unfinished record itself.
        start(context, ActivitySportRun.intent(context, kKindIndoor, desc));
    }

    @Override
    public void runActivityRecover(Context context, RunObject run, String desc) {
        // The run's kind picks the screen, and a null run falls back to an outdoor run.
        start(context, ActivitySportRun.intent(context, run != null ? run.getKind_id() : kKindOutdoor, desc));
    }

    /**
     * Treasure runs are recorded as outdoor runs, so nothing waits for a separate upload.
     */
    @Override
    public void pushTreasureRecord(DataUploadListener uploadListener) {
        if (uploadListener != null) uploadListener.onUploadSuccess();
    }

    /**
     * The treasure keys are shown on the home tab.
     */
    @Override
    public void toActivityMyKeyDetail(Context context) {
        ModuleHub.moduleMain().toActivityMain(context);
    }

    @Override
    public void toActivityTreasureHunt(Context context, boolean autoStart, TreasureFromType type, String sport_desc, String subtile) {
        // autoStart and subtile are ignored; the origin type travels under TreasureFromType's key
        // when given.
        Intent intent = ActivitySportRun.intent(context, kKindOutdoor, sport_desc);
        if (type != null) intent.putExtra(TreasureFromType.kTreasureFormTypeKey, type.value);
        start(context, intent);
    }

    /**
     * planId is the run kind the callers pass: 0 outdoor run, 1 indoor run, 3 ride.
     */
    @Override
    public void toActivityStartRun(Context context, long planId, String desc) {
        // planId passes through unchanged, so a value other than 0, 1 or 3 opens an outdoor-titled
        // screen that creates a record of that kind.
        start(context, ActivitySportRun.intent(context, planId, desc));
    }

    @Override
    public Intent runActivityIntent(Context context, String desc) {
        return ActivitySportRun.intent(context, kKindOutdoor, desc);
    }

    @Override
    public Intent ridingActivityIntent(Context context, String desc) {
        return ActivitySportRun.intent(context, kKindRiding, desc);
    }

    /**
     * NEW_TASK is added only when the context is not an Activity, since only an Activity can start
     * one inside its own task.
     */
    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
