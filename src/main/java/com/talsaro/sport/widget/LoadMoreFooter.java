/*
 * Builds a footer view that shows either a spinner with a loading message or a retry message after
 * a failure, and hides itself for good once loading is finished. FooterClickListener reads the
 * state field and calls the listener only in the failed state, so a click acts as a retry. After
 * hideFooter, showLoading and showFailed do nothing, because no method clears the finished flag.
 */
package com.talsaro.sport.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.widget.ProgressWheel;

/**
 * @描述: 加载更多  Footer
 */
public class LoadMoreFooter {

    public static final int STATE_LOADING = 0;
    public static final int STATE_FINISHED = 1;
    public static final int STATE_FAILED = 2;

    private Context context;
    /**
     * Package-private so FooterClickListener can read it; it starts as loading.
     */
    int state = STATE_LOADING;
    private boolean finished = false;
    private LinearLayout footerView;
    private ProgressWheel progressWheel;
    private TextView footerText;
    public OnLoadMoreListener listener;

    public LoadMoreFooter(Context context) {
        this.context = context;
        initView();
    }

    public View getView() {
        return footerView;
    }

    public void initView() {
        // Inflated with a null parent, so the caller must add getView() to a list or layout
        // itself.
        footerView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.up_refresh_footer, null);
        progressWheel = (ProgressWheel) footerView.findViewById(R.id.up_refresh_footer_wheel);
        footerText = (TextView) footerView.findViewById(R.id.up_refresh_footer_text);

        footerView.setOnClickListener(new FooterClickListener(this));
    }

    public void showLoading() {
        // Guarded so that a late load result cannot show the footer again after hideFooter.
        if (!finished) {
            state = STATE_LOADING;
            footerView.setVisibility(View.VISIBLE);
            progressWheel.setVisibility(View.VISIBLE);
            footerText.setText(R.string.footer_refresh_up_loading);
        }
    }

    public void showFailed() {
        if (!finished) {
            state = STATE_FAILED;
            footerView.setVisibility(View.VISIBLE);
            progressWheel.setVisibility(View.GONE);
            footerText.setText(R.string.footer_refresh_up_loading_fail_try_loading);
        }
    }

    public void hideFooter() {
        finished = true;
        state = STATE_FINISHED;
        footerView.setVisibility(View.GONE);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.listener = listener;
    }

    public boolean isFinished() {
        return finished;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
