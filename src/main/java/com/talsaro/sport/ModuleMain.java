/*
 * Implements the main-app module contract as navigation helpers plus a few service hooks. Most
 * methods build an Intent for a screen and pass it to the private startActivity, which adds
 * FLAG_ACTIVITY_NEW_TASK whenever the Context is not an Activity. Tab jumps reuse
 * rootActivityIntent and add a page extra, while foreground moves use foregroundIntent. Calls into
 * other modules through ModuleHub are wrapped so that a failure there only prints a stack trace.
 */
package com.talsaro.sport;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.talsaro.common.uibase.ActivityBase;
import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.sport.activity.list.WebActivityDetail_;
import com.talsaro.sport.controller.SportUserConfig;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.controller.tools.DbLogUploadTask;
import com.talsaro.sport.main.TabSlimActivity;
import com.talsaro.sport.main.WelcomeActivity_;
import com.talsaro.sport.message.MessageActivity;
import com.talsaro.sport.person.ActivityFeedback;
import com.talsaro.sport.person.PersonInfoDisplayActivity;
import com.talsaro.sport.run.NewWeekHealthActivity;
import com.talsaro.sport.run.domain.Reward;
import com.talsaro.sport.ui.base.ActivitySportBase;
import com.talsaro.sport.ui.fitness.ActivityFitnessPlanType;
import com.talsaro.sport.ui.hardware_plug.ActivityHardwarePlugDetail;
import com.talsaro.sport.ui.history.ActivitySportCalendar2;
import com.talsaro.sport.ui.rank.ActivityUserRankDetails;
import com.talsaro.yuebase.imodule.IModuleMain;
import com.talsaro.yuebase.imodule.IModuleRecordReview;
import com.talsaro.yuebase.imodule.ModuleHub;
import com.talsaro.yuebase.imodule.hardware.IHardwarePlug;
import com.talsaro.yuebase.imodule.main.IUserConfig;
import com.talsaro.yuebase.imodule.main.UploadDbCallback;
import com.talsaro.yuebase.imodule.sport.IMainService;

/**
 * The main app's side of the module contracts: the screens of the app itself that modules open,
 * the user's sport settings and the database upload. ModuleHub builds it by name.
 */
public class ModuleMain extends IModuleMain {

    /**
     * Referenced by class name strings, so this class holds no compile-time link to these screens.
     */
    private static final String kActivityDeviceRun = "com.talsaro.sport.device.DeviceRunActivity";
    private static final String kActivityReceiveRedPacket = "com.talsaro.sport.ui.rank.ActivityReceiveRedPacket";

    /**
     * The welcome (desktop ad) screen does not cover a screen while a sport is being recorded,
     * nor the welcome screen itself.
     */
    @Override
    public boolean isGotoWelcome(ActivitySportBase activity) {
        // Null or finishing activities never get the welcome screen.
        if (activity == null || activity.isFinishing() || WelcomeActivity_.class.isInstance(activity)) {
            return false;
        }
        // A failure asking the sport module is printed and treated as not recording, so the
        // welcome screen is still allowed.
        try {
            if (ModuleHub.moduleSport().iMainService().isInLocationSport()) {
                return false;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Opens the splash as a return from the desktop: it shows the ad and then closes itself.
     */
    @Override
    public void gotoActivityWelcome(Context context, boolean isNewTask) {
        Intent intent = new Intent(context, WelcomeActivity_.class);
        intent.putExtra(WelcomeActivity_.EXTRA_FROM_DESKTOP, true);
        // A Context that is not an Activity can only start an activity in a new task, so it always
        // gets NEW_TASK.
        if (isNewTask || !(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Periodic keep-alive: with a signed-in user, the main sport service and the step service are
     * (re)started if the system stopped them. activity may be null (no screen open).
     */
    @Override
    public void onHeartTicket(ActivityBase activity) {
        // Without a signed-in user no service is started.
        if (!AppInstance.account().hasUser()) {
            return;
        }
        Context context = activity != null ? activity : ShadowApp.context();
        IMainService.start2(context);
        // A step-service failure is printed and does not undo the main service, which was already
        // started.
        try {
            ModuleHub.moduleSport().iStepService().tryAutoStart(context);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void toActivityPersonInfo(Context context, String uid) {
        Intent intent = new Intent(context, PersonInfoDisplayActivity.class);
        intent.putExtra(PersonInfoDisplayActivity.EXTRA_STR_USER_ID, uid);
        startActivity(context, intent);
    }

    /**
     * Same screen as the String overload, but the id goes under EXTRA_USER_ID as an int.
     */
    @Override
    public void toActivityPersonInfo(Context context, int uid) {
        Intent intent = new Intent(context, PersonInfoDisplayActivity.class);
        intent.putExtra(PersonInfoDisplayActivity.EXTRA_USER_ID, uid);
        startActivity(context, intent);
    }

    @Override
    public void toActivityPersonView() {
        // ShadowApp.context() is passed, so startActivity adds NEW_TASK unless that context is an
        // Activity.
        toTab(ShadowApp.context(), TabSlimActivity.PAGE_PERSON);
    }

    @Override
    public void toActivityMyRank() {
        startActivity(ShadowApp.context(), new Intent(ShadowApp.context(), ActivityUserRankDetails.class));
    }

    @Override
    public void toActivityWebDetail(Context context, String redirectUrl) {
        Intent intent = new Intent(context, WebActivityDetail_.class);
        intent.putExtra(WebActivityDetail_.EXTRA_OPEN_URL, redirectUrl);
        startActivity(context, intent);
    }

    @Override
    public void toActivityMain(Context context) {
        startActivity(context, rootActivityIntent(context));
    }

    @Override
    public Intent rootActivityIntent(Context context) {
        Intent intent = new Intent(context, TabSlimActivity.class);
        // CLEAR_TOP with SINGLE_TOP finishes the screens above an existing main screen and hands
        // it the Intent, instead of creating a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    @Override
    public void toActivityCircle() {
        toTab(ShadowApp.context(), TabSlimActivity.PAGE_ACTIVITY);
    }

    @Override
    public void toActivityDiscover() {
        toTab(ShadowApp.context(), TabSlimActivity.PAGE_RUN);
    }

    @Override
    public void toActivityChallenge() {
        toTab(ShadowApp.context(), TabSlimActivity.PAGE_GROUP_RUN);
    }

    @Override
    public void toActivityFoot() {
        toTab(ShadowApp.context(), TabSlimActivity.PAGE_MSG);
    }

    @Override
    public void toActivityDeviceRun(Context context) {
        Intent intent = new Intent();
        // The component's package is taken from context, so the named class must belong to this
        // app.
        intent.setClassName(context, kActivityDeviceRun);
        startActivity(context, intent);
    }

    /**
     * The message list; msg_count unread messages make the IM module's home the better place.
     */
    @Override
    public void toActivityMessage(Context context, int msg_count) {
        // Opens the IM module's message home; if that fails, the error is printed and nothing
        // opens.
        try {
            ModuleHub.moduleIM().toActivityMsgHome(context);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void toActivityOpenReward(Activity context, Reward rank_desc) {
        Intent intent = new Intent();
        intent.setClassName(context, kActivityReceiveRedPacket);
        intent.putExtra(IModuleRecordReview.kReward, rank_desc);
        // context is typed as an Activity, so no NEW_TASK flag is needed here.
        context.startActivity(intent);
    }

    @Override
    public void toActivityPlugDetail(Context context, IHardwarePlug plug) {
        ActivityHardwarePlugDetail.launch(context, plug);
    }

    @Override
    public void toFeedback() {
        startActivity(ShadowApp.context(), new Intent(ShadowApp.context(), ActivityFeedback.class));
    }

    @Override
    public Intent startFitnessIntent(Context context) {
        // Only builds the Intent; the caller decides how to start it.
        return new Intent(context, ActivityFitnessPlanType.class);
    }

    /**
     * type is one of ActivitySportCalendar2's TYPE_* values (step, run, riding, fitness).
     */
    @Override
    public void toSportCalendar(Context context, int type) {
        ActivitySportCalendar2.start(context, type);
    }

    @Override
    public void moveAppActivityToForeground(Context context, long uid) {
        Intent intent = foregroundIntent(context);
        // uid travels as a long extra under kUid on the reordered main screen.
        intent.putExtra(kUid, uid);
        context.startActivity(intent);
    }

    @Override
    public void wakeMainActivity(Context context) {
        context.startActivity(foregroundIntent(context));
    }

    @Override
    public void moveAppActivityToForeground(Context context) {
        context.startActivity(foregroundIntent(context));
    }

    @Override
    public int smallIconResId() {
        // The manifest's application icon; 0 means none is set, so the system default app icon is
        // returned.
        int icon = ShadowApp.context().getApplicationInfo().icon;
        return icon != 0 ? icon : android.R.drawable.sym_def_app_icon;
    }

    @Override
    public String activityClassNameFor(String key) {
        // Each key constant maps to one screen class name; the invite screen is given by a name
        // string instead of a class reference.
        if (kActivityMessage.equals(key)) return MessageActivity.class.getName();
        if (kActivityMain.equals(key)) return TabSlimActivity.class.getName();
        if (kActivityWeb.equals(key)) return WebActivityDetail_.class.getName();
        if (kActivityNewWeekHealth.equals(key)) return NewWeekHealthActivity.class.getName();
        if (kActivityInvite.equals(key)) return "com.talsaro.sport.register.InviteActivity";
        if (kActivityLaunch.equals(key)) return WelcomeActivity_.class.getName();
        return null;
    }

    @Override
    public IUserConfig userConfig() {
        return SportUserConfig.getInstance();
    }

    @Override
    public void asyncUploadDb(Context context, UploadDbCallback callback) {
        // Starts the upload task and returns; callback is handed to the task.
        new DbLogUploadTask(context, callback).execute();
    }

    /**
     * The main screen brought to the front as it is (its task reordered, not rebuilt).
     */
    private Intent foregroundIntent(Context context) {
        Intent intent = new Intent(context, TabSlimActivity.class);
        // NEW_TASK lets any Context use this Intent, and REORDER_TO_FRONT moves an existing main
        // screen to the top of its task instead of starting another.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        return intent;
    }

    private void toTab(Context context, int page) {
        Intent intent = rootActivityIntent(context);
        // The page extra tells the main screen which tab to show; an existing main screen receives
        // it as a new Intent because of SINGLE_TOP.
        intent.putExtra(TabSlimActivity.CURRENT_PAGE_EXTRA, page);
        startActivity(context, intent);
    }

    private static void startActivity(Context context, Intent intent) {
        // Only a non-Activity Context gets NEW_TASK added; an Activity starts the screen in its
        // own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
