/*
 * Implements an in-activity dialog as a full-screen FrameLayout mask added to the activity's root
 * view, with the caller's content view placed inside. The mask carries the shared dlg_base id and
 * has its owning ManDlg as its tag, so show and dlgOfActivity can find the dialog already on
 * screen; show dismisses that one first. Dismissal removes the mask and notifies the dismiss
 * listener before it returns. An outside tap cancels only when both cancelable and touchCancelable
 * are true; the back key dismisses when cancelable is true.
 */
package com.talsaro.sport.ui.widget.dlg;

import android.graphics.Color;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.talsaro.sport.ui.base.ActivitySportBase;
import com.talsaro.yuebase.AppResources;

public class ManDlg implements View.OnKeyListener, Animation.AnimationListener {
    /**
     * Guards show and dismiss so that repeated calls do nothing.
     */
    private boolean showing = false;
    private ActivitySportBase activity;
    private FrameLayout baseView;    //遮罩

    View contentView;  //dlg内容

    /**
     * Default true; controls the back key and is also required for outside-tap cancel.
     */
    boolean cancelable = true;
    /**
     * Default false; an outside tap cancels only when this and cancelable are both true.
     */
    boolean touchCancelable = false;

    private OnDismissListener onDismissListener;

    OnCancelListener onCancelListener;

    public ManDlg(ActivitySportBase activity) {
        this.activity = activity;
        baseView = new FrameLayout(activity);
        baseView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        baseView.setBackgroundColor(activity.getResources().getColor(AppResources.Colors.dlg_shadow_color));
        // Returning true consumes every touch, so views under the mask receive none. The event and
        // the content bounds share the mask's coordinate space, since the content is the mask's
        // direct child. On up or cancel outside those bounds, with both flags true, the dialog
        // dismisses and then reports a cancel.
        baseView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP: {
                        if ((contentView.getTop() < event.getY() && contentView.getBottom() > event.getY() &&
                            contentView.getLeft() < event.getX() && contentView.getRight() > event.getX())
                            || !cancelable || !touchCancelable) {
                        } else {
                            dismiss();
                            if (onCancelListener != null) {
                                onCancelListener.onCancel(ManDlg.this);
                            }
                        }
                        break;
                    }
                    default:
                        break;
                }

                return true;
            }
        });
        baseView.setId(AppResources.Ids.dlg_base);
        // The tag lets code that finds the mask by id get back to its ManDlg.
        baseView.setTag(this);
    }

    public void setTouchCancelable(boolean b) {
        touchCancelable = b;
    }

    public void setBgTransparent() {
        baseView.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Removes the mask without resetting showing or calling the dismiss listener, so isShowing
     * still returns true afterward.
     */
    public void dismissImmediately() {
        contentView.clearAnimation();
        baseView.clearAnimation();

        activity.getRootView().removeView(baseView);
    }

    public void onBackPressed() {
        if (cancelable)
            dismiss();
    }

    /**
     * Returns the dialog whose mask is in this activity's root view, or null if none is there.
     */
    public static ManDlg dlgOfActivity(ActivitySportBase activity) {
        View baseV = activity.getRootView().findViewById(AppResources.Ids.dlg_base);
        if (baseV != null)
            return (ManDlg) baseV.getTag();
        return null;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    /**
     * The content gets full width and wrap height at the given gravity, e.g. BOTTOM for action
     * sheets. contentView points at the latest view added.
     */
    public void setContentView(View v, int layoutGravity) {
        contentView = v;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2);
        params.gravity = layoutGravity;
        baseView.addView(v, params);
    }

    public void setContentView(View v, FrameLayout.LayoutParams params) {
        contentView = v;
        baseView.addView(v, params);
    }

    public void setAnimation(int animStart, int animEnd) {
    }

    public void setAniBottom() {
        setAnimation(AppResources.Anims.dlg_slide_in_bottom, AppResources.Anims.dlg_slide_out_bottom);
    }

    public void show() {
        if (!showing) {
            // Finds any other dialog's mask in the root view and dismisses it first, so a new
            // dialog replaces the old one.
            View baseV = activity.getRootView().findViewById(AppResources.Ids.dlg_base);
            if (baseV != null)
                ((ManDlg)baseV.getTag()).dismiss();

            showing = true;
            activity.getRootView().addView(baseView);
            baseView.setOnKeyListener(this);
        }
    }

    public void dismiss() {
        if (showing) {
            showing = false;
            // Passing null calls the removal path directly, so the mask is gone and the listener
            // has run by the time dismiss returns.
            onAnimationEnd(null);
        }

    }

    public boolean isShowing(){
        return showing;
    }


    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.getRootView().removeView(baseView);

        if (onDismissListener != null)
            onDismissListener.onDismiss(this);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * A back key release is consumed even when not cancelable; cancelable only decides whether to
     * dismiss. This path does not call onCancelListener.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (KeyEvent.ACTION_UP == event.getAction()) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (cancelable)
                    dismiss();
                return true;
            }
        }
        return false;
    }

    public void setOnCancelListener(OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public interface OnCancelListener {
        void onCancel(ManDlg dlg);
    }

    public interface OnDismissListener {
        void onDismiss(ManDlg dlg);
    }
}
