/*
 * Footer that a RefreshLoadMoreRecyclerView drives through onLoadMoreStateChanged: a fixed 44dp
 * bar with a centred grey label that starts hidden and shows the pull-up text.
 */
package com.talsaro.sport.ui.main.tabchallenge;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talsaro.common.utils.UiUtil;
import com.talsaro.common.widget.recycleview.RefreshLoadMoreRecyclerView;
import com.talsaro.rejoice.huawei.R;

/**
 * Footer of a RefreshLoadMoreRecyclerView: says that the next page is loading, or that pulling
 * up loads more; hidden while loading more is switched off.
 */
public class LoadMoreView extends FrameLayout implements RefreshLoadMoreRecyclerView.LoadMoreStateListener {
    private final TextView label;

    public LoadMoreView(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtil.dpToPx(context, 44)));
        label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setTextColor(0xff999999);
        label.setTextSize(13);
        label.setText(R.string.load_more_pull_up);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Stays hidden until the list reports that loading more is enabled.
        setVisibility(GONE);
    }

    @Override
    public void onLoadMoreStateChanged(boolean enabled, boolean loading) {
        // The two flags act independently. Enabled and loading shows the loading text, enabled and
        // idle shows the pull-up hint, and disabled hides the bar whatever loading says.
        setVisibility(enabled ? VISIBLE : GONE);
        label.setText(loading ? R.string.load_more_loading : R.string.load_more_pull_up);
    }
}
