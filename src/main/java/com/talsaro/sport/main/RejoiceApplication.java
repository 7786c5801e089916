/*
 * Sets up each process of the app. Setup shared by all processes runs first. After that, the main
 * process starts the module and push tasks and registers for EventBus, while other processes start
 * location modules and the sub-process account. A session ends either through logout2() or through
 * an AccountEvent delivered on the main thread, which shows a dialog on the top screen.
 */
package com.talsaro.sport.main;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.litesuits.android.async.TaskExecutor;
import com.talsaro.common.uibase.ActivityBase;
import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.openutils.IOpenConfig;
import com.talsaro.openutils.YDOpen;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.Configs;
import com.talsaro.sport.common.NetStatusObserver;
import com.talsaro.sport.common.YDLog;
import com.talsaro.sport.common.widget.SportsDialog;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.controller.net.NetWork;
import com.talsaro.sport.register.EnglishLoginActivity;
import com.talsaro.sport.register.LoginActivity;
import com.talsaro.yuebase.account.AccountEvent;
import com.talsaro.yuebase.controller.config.NetConfigs;
import com.talsaro.yuebase.imodule.ModuleHub;

import org.acdd.runtime.RuntimeVariables;

import de.greenrobot.event.EventBus;

/**
 * The application: sets up the shared context, network, open platforms, images, crash reporting
 * and the module preload; ends a session on logout2() or when the server reports it gone (4004).
 */
public class RejoiceApplication extends Application {

    /**
     * Set at the start of onCreate; null until the application object is created.
     */
    private static RejoiceApplication sInstance;

    /**
     * Kept so that repeated events show only one session dialog.
     */
    private SportsDialog sessionDialog;

    public static RejoiceApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        Context ctx = getApplicationContext();

        // ShadowApp is set up first because helpers such as FitnessDbHelper and SiteCacheHelper
        // take their context from it.
        ShadowApp.onApplicationCreate(this);
        RuntimeVariables.delegateResources = getResources();
        Configs.getInstance().setContext(ctx);
        // Built for its side effects; the instance is not kept here.
        new NetWork(ctx);
        NetConfigs.restHost();
        YDOpen.buildInstance(ctx, new AppOpenConfig(this));

        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).setMemoryChunkType(com.facebook.imagepipeline.core.MemoryChunkType.BUFFER_MEMORY).experiment().setNativeCodeDisabled(true).build(), null, false);

        YDLog.setExceptionCallback(new CrashlyticsLogger(this));
        ActivityBase.setActivityObserver(new CrashlyticsActivityObserver(this));
        // Replaces the default uncaught-exception handler for every thread of the process.
        Thread.setDefaultUncaughtExceptionHandler(new RejoiceCrashHandler(ctx));

        // Registered in every process; connectivity changes reach the shared NetStatusObserver.
        registerReceiver(NetStatusObserver.getInstance(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        if (ShadowApp.isMainProcess()) {
            TaskExecutor.start(new StartupModulesTask(this));
            TaskExecutor.start(new PushInitTask(this));
            // Only the main process subscribes, so only it shows the session dialog.
            EventBus.getDefault().register(this);
        } else {
            TaskExecutor.start(new LocationModulesTask(this));
            AppInstance.initForSubProcess(ctx);
        }
    }

    /**
     * The server no longer knows the session: a logged-in user is asked to log in again.
     */
    public void onEventMainThread(AccountEvent event) {
        ActivityBase top = ActivityBase.getTopActivity();
        // Nothing is shown if there is no top screen, no logged-in user, or a session dialog
        // already on screen.
        if (top == null || !AppInstance.account().hasLogin() || (sessionDialog != null && sessionDialog.isShowing())) {
            return;
        }
        sessionDialog = new SportsDialog(top);
        sessionDialog.show();
        // No title and no left button, and a touch outside does not close it, so the single button
        // handled by ExitDialogListener is the way on.
        sessionDialog.setNotitle();
        sessionDialog.setMessage(getString(R.string.sport_main_RejoiceApplication_session_invalid));
        sessionDialog.setLeftButHide();
        sessionDialog.setRightButText(getString(R.string.sport_main_RejoiceApplication_login_again));
        sessionDialog.setCanceledOnTouchOutside(false);
        sessionDialog.setOnDialogClick(new ExitDialogListener(this));
    }

    /**
     * Ends the session: clears the account, stops the sport service, closes every screen and opens
     * the login screen.
     */
    public void logout2() {
        // Stopping the service may throw; the catch lets the logout go on regardless.
        try {
            ModuleHub.moduleSport().iMainService().stop(this);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        Configs.getInstance().loginOut();
        AppInstance.account().logout();
        AppInstance.onLogout();
        // All screens close before login opens. NEW_TASK is needed from the application context,
        // and CLEAR_TASK leaves login as the only screen of its task.
        ActivityBase.closeAll();

        // International accounts get the English login screen.
        Intent intent = new Intent(this, AppInstance.isInternational() ? EnglishLoginActivity.class : LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * The app's entries on the open platforms (QQ, WeChat).
     */
    static class AppOpenConfig implements IOpenConfig {
        final RejoiceApplication application;

        AppOpenConfig(RejoiceApplication application) {
            this.application = application;
        }

        @Override
        public String appName() {
            return application.getString(com.talsaro.open.facebook.R.string.app_name);
        }

        @Override
        public String wechatAppId() {
            // WeChat and QQ both use Configs.appid.
            return Configs.appid;
        }

        @Override
        public String wechatScope() {
            return "snsapi_userinfo";
        }

        @Override
        public String tencentAppId() {
            return Configs.appid;
        }

        @Override
        public String tencentScope() {
            return "all";
        }
    }
}
