/*
 * Process-wide singleton holding the application context, the main thread id, the debug flag, this
 * process's identity and access to SharedPreferences. buildInstance or onApplicationCreate must
 * run first. The static accessors other than instance and context dereference sInstance.
 */
package com.talsaro.common.uibase;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.talsaro.common.utils.AndroidUtils;
import com.talsaro.common.utils.LogEx;

public class ShadowApp {

	private static long sMainThreadId = 0;

	private static ShadowApp sInstance;
	private static Context sAppContext;
	private Application mApplication;
	private boolean mIsMainProcess = false;
	private String mSubProcessName = null;
	private SharedPreferences mAppPreferences;
	private int mPid = -1;
	private boolean mIsDebug;

	public static ShadowApp instance() {
		return sInstance;
	}

	public static Application application() {
		return sInstance.mApplication;
	}

	public static Context context() {
		// sAppContext is static, so this read does not dereference the instance and just yields
		// the context stored so far.
		return instance().sAppContext;
	}

	private ShadowApp(Context context) {
		sAppContext = context;
		// Records the thread that builds the instance, so the first build must happen on the main
		// thread for mainThreadId to mean that.
		sMainThreadId = Thread.currentThread().getId();
		mIsDebug = AndroidUtils.isDebugMode(context);
		LogEx.initDebug(mIsDebug);
		ActivityManager.RunningAppProcessInfo ai = AndroidUtils
				.getCurrentProcessInfo(context);

		// Without process info, pid stays -1 and the process is treated as a sub-process with an
		// empty name.
		if (ai == null) {
			mIsMainProcess = false;
			mSubProcessName = "";
			return;
		}
		mPid = ai.pid;
		String mainProcessName = context.getPackageName();
		String processName = ai.processName;

		// With package com.example.app, process com.example.app:push gives subProcessName push and
		// is not main. com.example.app is main, with subProcessName left null. An unrelated name
		// is kept whole.
		if (!processName.contains(mainProcessName)) {
			mIsMainProcess = false;
			mSubProcessName = processName;
			return;
		}

		int index = processName.indexOf(':');
		if (index == -1) {
			mIsMainProcess = true;
		} else {
			mSubProcessName = processName.substring(index + 1);
		}
	}

	public static void buildInstance(Context context) {
		if (sInstance == null)
			sInstance = new ShadowApp(context);
	}

	public static long mainThreadId() {
		return sMainThreadId;
	}

	public static boolean isDebug() {
		return instance().mIsDebug;
	}

	public static boolean isMainProcess() {
		return instance().mIsMainProcess;
	}

	public static String subProcessName() {
		return instance().mSubProcessName;
	}

	/**
	 * When the instance already exists, the constructor is not rerun; only the application and its
	 * application context are stored.
	 */
	public static void onApplicationCreate(Application application) {
		if (sInstance != null) {
			sInstance.mApplication = application;
			sInstance.sAppContext = application.getApplicationContext();
		} else {
			sInstance = new ShadowApp(application);
			sInstance.mApplication = application;
		}
		
	}

	public static int pid() {
		return sInstance.mPid;
	}

	@Deprecated
	public static SharedPreferences preferences() {
		return instance().appPreference();
	}

	@Deprecated
	public static SharedPreferences kvPreferences() {
		return instance().getPreferences("simple_kv");
	}

	public static SharedPreferences preferences(String name) {
		return instance().getPreferences(name);
	}

	public SharedPreferences getPreferences(String name) {
		return sAppContext.getSharedPreferences(name,
				Context.MODE_PRIVATE);
	}

	public SharedPreferences appPreference() {
		// The "app" file is looked up once and cached; getPreferences looks its file up on every
		// call.
		if (mAppPreferences == null) {
			mAppPreferences = sAppContext.getSharedPreferences(
					"app", Context.MODE_PRIVATE);
		}
		return mAppPreferences;
	}
}
