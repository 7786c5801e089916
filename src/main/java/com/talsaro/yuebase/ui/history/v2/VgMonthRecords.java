/*
 * Hosts the history calendar above a toggle button and a bottom records panel, and folds or
 * unfolds the calendar either by a vertical nested scroll from a child or by tapping the toggle.
 * The three children are stacked so the content is taller than the view by the calendar's expanded
 * minus folded height, and the group's own vertical scroll hides the collapsed part of the
 * calendar above the top. bind must run before layout, since measuring returns 0×0 until it has
 * found the children. Drags resize the calendar through ViewCalendar.setShowH; on release
 * ToggleAnimation snaps it to folded or expanded, and finishToggle records the result.
 */
package com.talsaro.yuebase.ui.history.v2;

import android.content.Context;
import android.support.v4.view.NestedScrollingParent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.talsaro.yuebase.R;
import com.talsaro.yuebase.ui.history.DayInfo;

/**
 * 显示历史记录vg 包含 当前选中月份的日历和当月的运动记录 支持 嵌套滑动
 * dependencies:
 * - ViewCalendar
 * - MonthDataSource
 */
public class VgMonthRecords extends ViewGroup implements NestedScrollingParent, View.OnClickListener {

    private static final int ANIMATION_DURATION = 500;
    /**
     * Pixels below the expanded height the calendar must be dragged before a release folds it
     * instead of springing back open.
     */
    private static final int SNAP_THRESHOLD = 20;
    /**
     * Bottom panel plus toggle button plus full calendar height; onLayout stacks the children
     * upward from this value, so the calendar's top lands at 0.
     */
    int measuredContentHeight = 0;
    private ViewCalendar calendarView;
    private View bottomView;
    private View toggleFlagImage;
    private View monthToggleButton;
    /**
     * Set only by finishToggle from ToggleAnimation.targetFolded, so it is true after a fold;
     * nested scrolling and toggleMonth both branch on it.
     */
    private boolean expanded = false;
    private boolean animating;
    private ToggleAnimation toggleAnimation;

    public VgMonthRecords(Context context) {
        super(context);
        initAnimation(context);
    }

    public VgMonthRecords(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimation(context);
    }

    public VgMonthRecords(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAnimation(context);
    }

    public VgMonthRecords(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        initAnimation(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Before bind has found the children there is nothing to size.
        if (calendarView == null) {
            setMeasuredDimension(0, 0);
        } else {
            int myWidth = MeasureSpec.getSize(widthMeasureSpec);
            int myHeight = MeasureSpec.getSize(heightMeasureSpec);
            calendarView.measure(widthMeasureSpec, heightMeasureSpec);
            // The button measures with an unbounded height, and the bottom panel then gets exactly
            // what is left beside the button and the folded calendar, e.g. view 1200, button 100
            // and fold 120 give 980.
            monthToggleButton.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(myHeight, MeasureSpec.UNSPECIFIED));
            // measure bottom
            int bottomHeightSpec = MeasureSpec.makeMeasureSpec(myHeight - monthToggleButton.getMeasuredHeight() - calendarView.getFoldSize(), MeasureSpec.EXACTLY);
            bottomView.measure(widthMeasureSpec, bottomHeightSpec);

            setMeasuredDimension(myWidth, myHeight);

            // Exceeds the view height by expand minus fold size, which is the distance the content
            // scrolls once folded.
            measuredContentHeight = bottomView.getMeasuredHeight() + monthToggleButton.getMeasuredHeight() + calendarView.getExpandSize();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (null != bottomView) {
            int myHeight = b - t;
            int myWidth = r - l;

            // Children are placed bottom-up from measuredContentHeight, ignoring l and t: with
            // bottom 980, button 100 and expand 600 the content is 1680 tall, giving bottom
            // 700..1680, button 600..700 and calendar 0..600.
            int bottom = measuredContentHeight;
            int top = bottom - bottomView.getMeasuredHeight();
            bottomView.layout(0, top, myWidth, bottom);

            bottom = top;
            top = bottom - monthToggleButton.getMeasuredHeight();
            monthToggleButton.layout(0, top, myWidth, bottom);

            bottom = top;
            top = bottom - calendarView.getExpandSize();
            calendarView.layout(0, top, myWidth, bottom);
        }

    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // Only an unfolded, idle layout takes part in nested scrolling, so once folded the
        // scrolling child keeps every drag.
        return !isExpanded() && !animating;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int nestedScrollAxes) {

    }

    @Override
    public void onNestedScroll(
            View target,
            int dxConsumed, int dyConsumed, int dxUnconsumed,
            int dyUnconsumed) {

    }

    @Override
    public void onStopNestedScroll(View target) {
        // Release snaps by threshold: with expand 600, a show height of 579 folds and 580 springs
        // back open.
        if (calendarView.getShowH() < calendarView.getExpandSize() - SNAP_THRESHOLD) {
            toggleAnimation.start(true);
        } else {
            toggleAnimation.start(false);
        }
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // An upward drag (positive dy) shrinks the calendar before the child scrolls, and a
        // downward one grows it; the new height is clamped between the fold and expand sizes.
        int oldShowHeight = calendarView.getShowH();
        int newShowHeight = oldShowHeight - dy;

        if (newShowHeight < calendarView.getFoldSize()) {
            newShowHeight = calendarView.getFoldSize();
        } else if (newShowHeight > calendarView.getExpandSize()) {
            newShowHeight = calendarView.getExpandSize();
        }

        // Only the part of dy the calendar absorbed is reported to the child: show 600, fold 120
        // and dy 700 clamp to 120 and consume 480, leaving 220 for the child.
        consumed[1] = oldShowHeight - newShowHeight;

        if (newShowHeight != oldShowHeight) {
            calendarView.setShowH(newShowHeight);
            // The group scrolls by the absorbed amount, so its scroll offset keeps pace with
            // expand minus show height, the same offset ToggleAnimation sets.
            scrollBy(0, consumed[1]);
        }
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return false;
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public int getNestedScrollAxes() {
        return SCROLL_AXIS_VERTICAL;
    }

    /**
     * Commits a toggle by clearing animating, pinning the calendar at the target height and
     * mirroring the fold state onto the flag image's selected state; ToggleAnimation.start calls
     * it directly when there is no distance to animate.
     */
    final void finishToggle() {
        animating = false;
        calendarView.setShowH(toggleAnimation.targetHeight);
        expanded = toggleAnimation.targetFolded;
        toggleFlagImage.setSelected(expanded);
    }

    private void initAnimation(Context context) {
        // Created once per view; each toggle reuses it through start.
        toggleAnimation = new ToggleAnimation();
        toggleAnimation.setDuration(ANIMATION_DURATION);
        toggleAnimation.setAnimationListener(new RecordsAnimationListener(this));
    }

    public void bind(MonthDataSource dataSrc, DayInfo selectedDay) {
        bottomView = findViewById(R.id.vg_bottom);
        toggleFlagImage = findViewById(R.id.image_toggle_month_flag);
        monthToggleButton = findViewById(R.id.bn_toggle_month);
        monthToggleButton.setOnClickListener(this);

        calendarView = ((ViewCalendar) findViewById(R.id.vg_calendar));
        calendarView.bind(dataSrc, selectedDay);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.bn_toggle_month) {
            toggleMonth();
        }
    }

    /**
     * Ignored while a toggle runs; a folded layout expands, and any other layout folds.
     */
    public void toggleMonth() {
        if (!animating) {
            if (isExpanded()) {
                toggleAnimation.start(false);
            } else {
                toggleAnimation.start(true);
            }
        }
    }

    public boolean isExpanded() {
        return expanded;
    }

    private class ToggleAnimation extends Animation {

        private int startHeight;
        private int targetHeight;
        private int deltaHeight;

        private boolean targetFolded;

        /**
         * The current show height becomes the start, so a toggle begins wherever a drag left the
         * calendar.
         */
        private void start(boolean shouldFold) {
            targetFolded = shouldFold;
            startHeight = calendarView.getShowH();

            if (shouldFold) {
                targetHeight = calendarView.getFoldSize();
            } else {
                targetHeight = calendarView.getExpandSize();
            }

            deltaHeight = targetHeight - startHeight;

            if (deltaHeight == 0) {
                finishToggle();
            } else {
                animating = true;
                // Duration scales with the distance against the full height: with expand 600,
                // moving 480 px takes 500*480/600 = 400 ms.
                setDuration(ANIMATION_DURATION * Math.abs(deltaHeight) / calendarView.getExpandSize());
                startAnimation(this);
            }
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Interpolates the height, then scrolls the group by the hidden part (expand minus
            // show height) so the collapsed top of the calendar sits above the view.
            int newShowHeight = (int) (startHeight + deltaHeight * interpolatedTime);

            calendarView.setShowH(newShowHeight);
            int y = (calendarView.getExpandSize() - calendarView.getShowH());

            scrollTo(0, y);

            super.applyTransformation(interpolatedTime, t);
        }
    }
}
