/*
 * Keeps one small transparent overlay window on screen through static state shared by every
 * caller. createTransparentWindow caches the WindowManager and screen size, inflates the layout
 * once and attaches it. updateLayout then moves it back and forth between two points, and
 * destoryTransparentWindow detaches it. updateLayout does nothing until a window has been shown,
 * and isShow reports whether a layout is currently held.
 */
package com.talsaro.sport.transparentwindow;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.LinearLayout;

import com.talsaro.yuebase.AppResources;

/**
 * 在屏幕上添加一个透明的小悬浮窗
 */

public class MyWindowsManager {

    public static final String UMENGTAG = "transparentwindow";

    /**
     * Screen size is captured on each createTransparentWindow call; updateLayout bases both of its
     * positions on these values.
     */
    private static int mScreenWidth = 0;
    private static int mScreenHeight = 0;
    private static WindowManager mWindowManager = null;
    private static LinearLayout mLinearLayout = null;
    private static WindowManager.LayoutParams mLayoutParams = null;
    /**
     * Flips on every updateLayout call to pick which of the two positions comes next.
     */
    private static boolean mbOdd = false;


    /**
     * Starts at class load. updateLayout moves it forward once a full interval has passed.
     */
    private static long mFirstReportTime = System.currentTimeMillis();
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static long mIntervalTime = 24 * 60 * 60 * 1000;


    /**
     * Places the window at x = screen width and y = half the screen height. On a 1080×1920 display
     * that gives x 1080, y 960.
     */
    public static void createTransparentWindow(Context context) {
        if (context != null) {

            WindowManager wm = getWindowManager(context);
            if (wm != null) {


                mScreenWidth = wm.getDefaultDisplay().getWidth();
                mScreenHeight = wm.getDefaultDisplay().getHeight();

                showLayout(context, mScreenWidth, mScreenHeight / 2);

            }

        }

    }

    /**
     * Does nothing if no layout is held. The layout reference is cleared only after removeView
     * returns, so isShow stays true if removal throws.
     */
    public static void destoryTransparentWindow(Context context) {
        if (mLinearLayout != null && context != null) {
            WindowManager wm = getWindowManager(context);
            if (wm != null) {
                wm.removeView(mLinearLayout);
                mLinearLayout = null;
            }
        }
    }

    /**
     * Lazily caches the WindowManager in a static field; later calls return the cached one even
     * for a different context.
     */
    private static WindowManager getWindowManager(Context context) {
        if (mWindowManager == null && context != null) {
            mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }

        return mWindowManager;
    }


    /**
     * 实例化Layout，并添加到Window中
     */
    private static void showLayout(Context context, int x, int y) {
        try {
            if (mLinearLayout == null) {
                mLinearLayout = (LinearLayout) LayoutInflater.from(context).inflate(AppResources.LayoutIds.transparent_desk_window, null);
            }
            if (mLinearLayout != null) {
                if (mLayoutParams == null) {
                    mLayoutParams = new LayoutParams();
                    // TYPE_PHONE is a system overlay type. addView can throw without overlay
                    // permission; the catch below logs the error and drops the unattached layout.
                    mLayoutParams.type = LayoutParams.TYPE_PHONE;
                    // 设置图片格式，效果为背景透明
                    mLayoutParams.format = PixelFormat.RGBA_8888;
                    mLayoutParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE
                            | LayoutParams.FLAG_NOT_TOUCH_MODAL;

                    // 调整悬浮窗口至左上角
                    mLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;

                    // 设置悬浮窗口长宽数据
                    mLayoutParams.width = 96;
                    mLayoutParams.height = 32;
                    mLayoutParams.x = x;
                    mLayoutParams.y = y;
                }

                // getWindowManager stores into mWindowManager itself, so its return value can be
                // ignored here.
                if (mWindowManager == null) {
                    getWindowManager(context);
                }
                // If the view is already attached, addView throws. The catch below logs the
                // error and keeps the attached layout.
                mWindowManager.addView(mLinearLayout, mLayoutParams);
            }

        } catch (Throwable e) {
            e.printStackTrace();
            // Drops the layout only if it never got attached, so isShow stays false after a failed
            // first show. An already attached layout is kept.
            if (mLinearLayout != null && mLinearLayout.getParent() == null) {
                mLinearLayout = null;
            }
        }
    }

    /**
     * Moves the window diagonally by ±moveDistance around (screen width, half height), alternating
     * on each call. With 1080×1920 and moveDistance 2, the first call goes to x 1082, y 962 and
     * the next to 1078, 958. Requires a prior successful show, since layout, params and manager
     * must all be set.
     */
    public static void updateLayout(Context context, int moveDistance) {
        if (mLinearLayout != null && mLayoutParams != null && mWindowManager != null) {
            int x = 0;
            int y = 0;

            if (mbOdd) {
                x = mScreenWidth - moveDistance;
                y = mScreenHeight / 2 - moveDistance;
            } else {
                x = mScreenWidth + moveDistance;
                y = mScreenHeight / 2 + moveDistance;
            }

            // The flag flips before the update is attempted, so a failed update still advances the
            // alternation.
            mbOdd = !mbOdd;

            try {
                mLayoutParams.x = x;
                mLayoutParams.y = y;
                mWindowManager.updateViewLayout(mLinearLayout, mLayoutParams);

                long nowTime = System.currentTimeMillis();
                // Once at least a day has passed since mFirstReportTime, that time moves to now.
                // For example, 86,400,000 ms later it resets.
                if ((nowTime - mFirstReportTime) >= mIntervalTime) {
                    mFirstReportTime = nowTime;
                }

            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean isShow() {
        return mLinearLayout != null;
    }

}
