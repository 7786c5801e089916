/*
 * Builds one equally weighted text tab per title inside a scrollable row and keeps the selection
 * in step with a ViewPager by listening for page selections. selectTab is the one place that
 * updates currentTab, the tabs' selected state and alpha, and asks for a redraw; onDraw then
 * paints the indicator under the tab at currentTab.
 */
package com.talsaro.sport.widget.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of title tabs over a ViewPager: the current page's title is selected and underlined,
 * tapping a title turns the pager to it (TabClickListener), and turning the pager moves the
 * selection.
 */
public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    final LinearLayout tabsContainer;
    ViewPager viewPager;
    OnTabSelectListener onTabSelectListener;

    private int currentTab;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int indicatorHeight;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport stretches the row to at least this view's width, so the weighted tabs
        // share the full width.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default, and the indicator needs it.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(Color.WHITE);
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                getResources().getDisplayMetrics());
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        onTabSelectListener = listener;
    }

    /**
     * One tab per title, for the pages of viewPager in order; currentTab starts selected.
     */
    public void setViewPager(ViewPager viewPager, String[] titles, int currentTab) {
        this.viewPager = viewPager;
        tabsContainer.removeAllViews();
        TabClickListener clickListener = new TabClickListener(this);
        for (String title : titles) {
            TextView tab = new TextView(getContext());
            tab.setText(title);
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(Color.WHITE);
            tab.setOnClickListener(clickListener);
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Removing first keeps a single registration when setViewPager is called again with the
        // same pager.
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        // Sets the first selection directly; the pager's current item is not changed here.
        selectTab(currentTab);
    }

    public int getCurrentTab() {
        return currentTab;
    }

    private void selectTab(int position) {
        currentTab = position;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View tab = tabsContainer.getChildAt(i);
            tab.setSelected(i == position);
            tab.setAlpha(i == position ? 1f : 0.6f);
        }
        // Needed because this view, not the tabs, draws the indicator.
        invalidate();
    }

    /**
     * The indicator jumps when a page is selected; scroll progress is not used.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(currentTab);
        // A currentTab with no tab at that index draws no indicator.
        if (tab != null) {
            // The indicator covers the middle half of the tab: a 200px tab gives a quarter of 50,
            // so it spans from left plus 50 to right minus 50, 2dp tall at the bottom edge.
            int quarter = tab.getWidth() / 4;
            canvas.drawRect(tab.getLeft() + quarter, getHeight() - indicatorHeight,
                    tab.getRight() - quarter, getHeight(), indicatorPaint);
        }
    }
}
