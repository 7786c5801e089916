/*
 * Base activity that keeps a static, creation-ordered list of live activities, added in onCreate
 * and removed in onDestroy. It reports lifecycle events to one static observer. Every
 * setContentView variant gives the root view the id root_view. On destroy, that id lets onDestroy
 * walk the view tree and detach drawables, after the bound destroy observers have run.
 */
package com.talsaro.common.uibase;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talsaro.common.R;
import com.talsaro.common.base.OnDestroyObserver;
import com.talsaro.common.base.ReleaseAble;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ActivityBase extends FragmentActivity {

	public interface ActivityObserver {
		public void onActivityCreate(ActivityBase activity);

		public void onActivityResume(ActivityBase activity);

		public void onActivityPause(ActivityBase activity);

		public void onActivityDestroy(ActivityBase activity);

	}

	/**
	 * Only one observer is held; setting a new one replaces the old, and null turns the callbacks
	 * off.
	 */
	private static ActivityObserver sActivityObserver;

	public static void setActivityObserver(
			ActivityObserver pActivityObserver) {
		sActivityObserver = pActivityObserver;
	}

	/**
	 * True from onCreate or onStart until onStop, so it also covers the paused-but-visible state,
	 * unlike isInForeground.
	 */
	public boolean isRunning() {
		return isRunning;
	}

	protected boolean isInForeground() {
		return isInForeground;
	}

	@Override
	protected void onResume() {
		super.onResume();
		isInForeground = true;
		if (sActivityObserver != null)
			sActivityObserver.onActivityResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		isInForeground = false;
		if (sActivityObserver != null)
			sActivityObserver.onActivityPause(this);
	}

	public static void open(Activity activity, Class<?> cls) {
		activity.startActivity(new Intent(activity, cls));
	}
	
	public static void open(Context context, Class<?> cls) {
		context.startActivity(new Intent(context, cls));
	}

	public static void openForResult(Activity activity, Class<?> cls,
			int requestCode) {
		activity.startActivityForResult(new Intent(activity, cls), requestCode);
	}

	@Override
	public void setContentView(View view) {
		if (view != null) {
			view.setId(R.id.root_view);
		}
		super.setContentView(view);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		if (view != null) {
			view.setId(R.id.root_view);
		}
		super.setContentView(view, params);
	}

	@Override
	public void setContentView(int layoutResID) {
		// Inflating without a parent lets the id be set before attaching. With no parent, the
		// layout root's own layout attributes are not applied.
		View view = LayoutInflater.from(this).inflate(layoutResID, null);
		view.setId(R.id.root_view);
		super.setContentView(view);
	}

	private boolean isRunning = false;

	private boolean isInForeground = false;

	protected int activitiesCount() {
		return sActivities.size();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isRunning = true;
		// Appended last, so getTopActivity returns the most recently created activity that has not
		// been destroyed.
		sActivities.add(this);
		if (sActivityObserver != null)
			sActivityObserver.onActivityCreate(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		isRunning = true;
		
	}

	@Override
	protected void onStop() {
		super.onStop();
		isRunning = false;
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (sActivityObserver != null)
			sActivityObserver.onActivityDestroy(this);
		sActivities.remove(this);
		// Observers run in the order they were bound, then the list is dropped so they cannot run
		// twice.
		if (destroyObservers != null) {
			for (OnDestroyObserver observer : destroyObservers) {
				observer.onDestroy();
			}
			destroyObservers.clear();
			destroyObservers = null;
		}
		// Finds the view tagged by setContentView; if none carries root_view, unbindDrawables gets
		// null and returns at once.
		unbindDrawables(findViewById(R.id.root_view));
		
		if (this instanceof ReleaseAble) {
			((ReleaseAble) this).release();
		}
		
		
	}
	private static ArrayList<ActivityBase> sActivities = new ArrayList<ActivityBase>();
	public static void closeAll() {
		// Iterates a copy so that removals from sActivities during finishing cannot disturb the
		// loop; the list is then emptied without waiting for each onDestroy.
		for (Activity activity : (ArrayList<Activity>) sActivities.clone()) {
			activity.finish();
		}
		sActivities.clear();
	}
	
	public static void closeExpect(ActivityBase excludeActivity) {
		for (Activity activity : (ArrayList<Activity>) sActivities.clone()) {
			if (excludeActivity != activity) {
				activity.finish();
			}
		}
		// After this, the list holds only the kept activity, whether or not it was in the list
		// before.
		sActivities.clear();
		sActivities.add(excludeActivity);
	}
	
	
	/**
	 * 返回最近创建且尚未销毁的Activity，没有则返回null
	 */
	public static ActivityBase getTopActivity() {
		return sActivities.isEmpty() ? null : sActivities.get(
				sActivities.size() - 1);
	}
	
	
	private LinkedList<OnDestroyObserver> destroyObservers;
	public void bindDestroyObserver(OnDestroyObserver observer) {
		if (destroyObservers == null) {
			destroyObservers = new LinkedList<OnDestroyObserver>();
		}
		destroyObservers.add(observer);
	}
	
	/**
	 * Depth first, clears each background drawable's callback and releases ReleaseAble views
	 * before their children. It then empties each ViewGroup. A failure in one child is printed and
	 * the loop moves on to the next.
	 */
	public static void unbindDrawables(View view) {

		if (view == null) {
			return;
		}
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ReleaseAble) {
			((ReleaseAble) view).release();
		}
		if (view instanceof ViewGroup) {
			// Child count is read on each pass; children are only removed after the loop, so the
			// count is stable.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				try {
					unbindDrawables(((ViewGroup) view).getChildAt(i));
				} catch (Throwable t) {
					t.printStackTrace();
				}
			}
			try {
				((ViewGroup) view).removeAllViews();
			} catch (UnsupportedOperationException e) {
				// AdapterViews, ListViews and potentially other ViewGroups
				// don't support the removeAllViews operation
			}
		}
	}
	
	/**
	 * 判断当前应用程序处于前台还是后台,前台返回false，后台返回true<br />
	 */
	public static boolean isBackground(Context context) {
		// Stays false when no running process has this package's exact name. Only the process
		// named exactly like the package is checked, not its sub-processes.
		boolean isBackground = false;
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> procs = am
				.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo proc : procs) {
			if (proc.processName.equals(context.getPackageName())) {
				// Any importance other than IMPORTANCE_BACKGROUND, such as foreground or visible,
				// counts as not in the background.
				if (proc.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
					isBackground = false;
				} else {
					isBackground = true;
				}
				break;
			}
		}
		return isBackground;
	}

}
