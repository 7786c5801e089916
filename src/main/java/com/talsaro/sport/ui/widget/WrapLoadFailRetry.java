/*
 * Shows a full-size retry panel inside a parent container and removes it again when its retry
 * button is pressed. show records the callback and message and inserts the panel; a click on the
 * retry button dismisses the panel and then calls retry.
 */
package com.talsaro.sport.ui.widget;

import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talsaro.common.widget.ViewWrap;
import com.talsaro.yuebase.AppResources;

public class WrapLoadFailRetry extends ViewWrap implements View.OnClickListener, View.OnTouchListener {

    private ViewGroup parent;
    private RetryCallback callback;

    protected TextView labelMsg;

    public WrapLoadFailRetry(ViewGroup parent) {
        super(parent);
        this.parent = parent;
    }

    @Override
    protected void afterBuildView() {
        labelMsg = (TextView) view().findViewById(AppResources.Ids.label_msg);

        // The cast requires the built view to carry FrameLayout layout params; the top margin of
        // nav_height leaves that band of the parent uncovered.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view().getLayoutParams();
        params.width = FrameLayout.LayoutParams.MATCH_PARENT;
        params.height = FrameLayout.LayoutParams.MATCH_PARENT;
        params.topMargin = getContext().getResources().getDimensionPixelSize(AppResources.Dimens.nav_height);
        params.gravity = Gravity.BOTTOM;
        view().setLayoutParams(params);

        view().findViewById(AppResources.Ids.bn_retry).setOnClickListener(this);
        view().setOnTouchListener(this);
    }

    @Override
    protected int layoutRes() {
        return AppResources.LayoutIds.view_load_fail_retry;
    }

    public void show(String msg, RetryCallback c) {
        callback = c;
        labelMsg.setText(msg);

        // Inserting at the index of dlg_base places the panel just below that child in drawing
        // order, so that child stays on top.
        View base = parent.findViewById(AppResources.Ids.dlg_base);
        if (base != null)
            parent.addView(view(), parent.indexOfChild(base));
        else
            parent.addView(view());
    }

    public void dismiss() {
        parent.removeView(view());
    }

    // callback
    public interface RetryCallback {
        public void retry();
    }

    // impl
    @Override
    public void onClick(View v) {
        dismiss();
        callback.retry();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Consumes every touch on the panel so views underneath cannot be reached while it shows.
        return true;
    }
}
