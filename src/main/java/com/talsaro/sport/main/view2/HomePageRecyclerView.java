/*
 * Stacks a main view, a tool bar and a RecyclerView in a vertical LinearLayout and moves them
 * together through this view's own scrollY. scrollTo keeps that offset between 0 (main view fully
 * shown, expanded) and the main view's measured height (main view scrolled off, collapsed). Three
 * inputs drive it: drags intercepted above the list and fed to ScrollGestureHandler, nested
 * pre-scrolls from the list, and flings. Each ends by animating to one of the two ends through the
 * Scroller and computeScroll. The child references come from onFinishInflate, so measuring,
 * clamping and snapping all need the view to be inflated with those ids.
 */
package com.talsaro.sport.main.view2;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.umeng.analytics.MobclickAgent;
import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.common.utils.UiUtil;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.main.activities.cards.AdBarHolder;
import com.talsaro.sport.ui.event.EventHomePager;

import de.greenrobot.event.EventBus;

/**
 * Nested-scrolling parent that slides the main view away above the tool bar and the RecyclerView.
 */
public class HomePageRecyclerView extends LinearLayout implements NestedScrollingParent {
    /**
     * Pixels a drag must travel, while also dominating the other axis, before a direction is
     * chosen; LayoutGestureListener uses it too.
     */
    public static final int SWIPE_THRESHOLD = 50;
    /**
     * 120 dp converted to pixels, for example 240 px at density 2; it is the drag or leftover
     * height that decides which end a gesture snaps to.
     */
    private static final int SNAP_DISTANCE = UiUtil.dpToPx(ShadowApp.context(), 120);
    private static final int SCROLL_DURATION = 7000;
    private static final float SCROLL_FACTOR = 0.08f;

    private RecyclerView recyclerView;
    private View toolBar;
    private View mainView;
    /**
     * Set on each ACTION_DOWN. It is false when the touch starts over the list, so the list keeps
     * the whole gesture.
     */
    private boolean interceptEnabled = true;
    private float downX;
    private float downY;
    private ScrollGestureHandler gestureHandler;
    private Rect visibleFrame = new Rect();
    private Scroller scroller;
    private GestureDetector gestureDetector;
    private LinearLayoutManager layoutManager;
    private HomePageScrollListener scrollListener;
    /**
     * Target state of the last slide request; it flips when an animation starts, not when it ends.
     */
    private boolean expanded = true;

    public HomePageRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        scroller = new Scroller(context);
        gestureHandler = new ScrollGestureHandler();
        gestureDetector = new GestureDetector(context, gestureHandler);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true here moves the rest of the gesture into onTouchEvent, and the children
        // receive a cancel.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                recyclerView.getWindowVisibleDisplayFrame(visibleFrame);
                int scrollY = getScrollY();
                // The list's top in this view's visible coordinates: its layout y minus how far
                // the content is scrolled up.
                float recyclerViewTop = recyclerView.getY() - scrollY;
                if (ev.getY() > recyclerViewTop) {
                    interceptEnabled = false;
                } else {
                    interceptEnabled = true;
                    downX = ev.getX();
                    downY = ev.getY();
                    // Copied into the handler so onScroll measures the drag from where this
                    // gesture started, and snapToNearest knows the offset it began at.
                    gestureHandler.downX = downX;
                    gestureHandler.downY = downY;
                    gestureHandler.startScrollY = getScrollY();
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (!interceptEnabled) {
                    return false;
                }
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                // Example: a move of 10 px sideways and 60 px down gives dy 60, which beats dx 10
                // and exceeds 50, so the drag is taken from the children; 40 px down is not yet
                // enough.
                if (Math.abs(dy) > Math.abs(dx) && Math.abs(dy) > SWIPE_THRESHOLD) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestureDetector.onTouchEvent(event);
        // A fling handled in onFling has already set settled, which makes this snap return without
        // acting.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            gestureHandler.snapToNearest();
        }
        return handled;
    }

    private void scrollToBottom() {
        // Stops any running slide; the new one starts from getScrollY(), the offset the last
        // computeScroll frame left.
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        // Animates from the current offset back to 0 with Scroller's default duration, showing the
        // whole main view.
        scroller.startScroll(0, getScrollY(), 0, -getScrollY());
        expanded = true;
        invalidate();
        MobclickAgent.onEvent(ShadowApp.context(), "home_page_slide_down", "onScrollToBottom");
    }

    private void scrollToTop() {
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        // Scrolls by the rest of the main view's height. For example, a 600 px main view at
        // scrollY 200 gives dy 400 and ends at 600, with the main view fully hidden.
        scroller.startScroll(0, getScrollY(), 0, mainView.getMeasuredHeight() - getScrollY());
        expanded = false;
        invalidate();
        MobclickAgent.onEvent(ShadowApp.context(), "home_page_slide_up", "onScrollToTop");
    }

    /**
     * Collapses, then jumps the list to its first item and posts a kRefreshTabAdBar EventHomePager
     * on the default EventBus.
     */
    public void slideToTop() {
        scrollToTop();
        expanded = false;
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
            postRefreshTabAdBar();
        }
    }

    public void slideToBottom() {
        scrollToBottom();
        expanded = true;
    }

    private void postRefreshTabAdBar() {
        EventBus.getDefault().post(new
                EventHomePager(EventHomePager.RefreshType.kRefreshTabAdBar));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The locals shadow the fields until the type checks pass, so a wrong layout throws before
        // any field is set.
        View mainView = findViewById(R.id.id_home_page_main_view);
        View toolBar = findViewById(R.id.id_home_page_tool_bar);
        View recyclerView = findViewById(R.id.id_home_page_recycler_view);
        if (!(mainView instanceof RelativeLayout)) {
            throw new RuntimeException("id_home_page_main_view should used by RelativeLayout !");
        }
        if (!(toolBar instanceof RelativeLayout)) {
            throw new RuntimeException("id_home_page_tool_bar should used by RelativeLayout !");
        }
        if (!(recyclerView instanceof RecyclerView)) {
            throw new RuntimeException("id_home_page_recycler_view should used by RecyclerView !");
        }
        this.recyclerView = (RecyclerView) recyclerView;
        this.mainView = mainView;
        this.toolBar = toolBar;

        // Installs the vertical LinearLayoutManager created in the constructor; hasTargetHolder
        // reads children through it.
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.addOnScrollListener(new RecyclerScrollListener(this));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the spec sizes as its own size, whatever the spec mode.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);

        // The main view gets the parent's full specs; its measured height becomes the collapse
        // distance used by scrollTo and the snaps.
        mainView.measure(widthMeasureSpec, heightMeasureSpec);

        // The tool bar's layout_height is used as an exact pixel count, so it has to be a fixed
        // dimension rather than match_parent or wrap_content.
        int toolBarHeightSpec = MeasureSpec.makeMeasureSpec(toolBar.getLayoutParams().height, MeasureSpec.EXACTLY);
        toolBar.measure(widthMeasureSpec, toolBarHeightSpec);

        // The list gets the remaining height. For example, height 1920 and a 150 px tool bar give
        // 1770, so once the main view is scrolled off, the tool bar and list fill the view.
        int recyclerViewHeightSpec = MeasureSpec.makeMeasureSpec(height - toolBar.getLayoutParams().height, MeasureSpec.EXACTLY);
        recyclerView.measure(widthMeasureSpec, recyclerViewHeightSpec);
    }

    @Override
    public void scrollTo(int x, int y) {
        // Every scroll path passes through this clamp, including scrollBy from drags and nested
        // pre-scrolls and each Scroller frame.
        if (y < 0) {
            y = 0;
        }
        if (y > mainView.getMeasuredHeight()) {
            y = mainView.getMeasuredHeight();
        }

        // Equal offsets are skipped, so onScrollChanged and the listener fire only on real
        // movement.
        if (y != getScrollY()) {
            super.scrollTo(x, y);
        }
    }

    @Override
    public void computeScroll() {
        // Returns true while the Scroller runs. Each frame applies its position and requests
        // another draw until the Scroller finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            invalidate();
        }
    }

    @Override
    protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        if (scrollListener != null) {
            // top is the new scrollY, from 0 when expanded to the main view's height when
            // collapsed.
            scrollListener.onScrolled(top);
        }
        super.onScrollChanged(left, top, oldLeft, oldTop);
    }

    public void setOnHomePageScrollingListener(HomePageScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // Accepts every nested scroll from any descendant, on either axis.
        return true;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
    }

    @Override
    public void onStopNestedScroll(View target) {
        // Snaps by how much of the main view is still visible. For example, a 600 px main view at
        // scrollY 400 leaves 200, under 240 at density 2, so it collapses; scrollY 300 leaves 300
        // and expands.
        if (mainView.getMeasuredHeight() - getScrollY() < SNAP_DISTANCE) {
            scrollToTop();
        } else {
            scrollToBottom();
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // Upward list scrolls (dy > 0) go to hiding the main view until it is fully off screen.
        boolean hiddenTop = dy > 0 && getScrollY() < mainView.getMeasuredHeight();
        // Downward scrolls bring the main view back only when the list cannot scroll further up,
        // that is, when it is already at its top.
        boolean showTop = dy < 0 && getScrollY() >= 0 && !ViewCompat.canScrollVertically(target, -1);

        if (hiddenTop || showTop) {
            scrollBy(0, dy);
            // The whole dy is reported as consumed even when scrollTo clamps part of it, so the
            // list does not move during that step.
            consumed[1] = dy;
        }
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return false;
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        // Returning false leaves flings to the list.
        return false;
    }

    @Override
    public int getNestedScrollAxes() {
        return 0;
    }

    public boolean isTargetHolderVisible() {
        return hasTargetHolder(recyclerView);
    }

    /**
     * Checks only the children the layout manager currently has attached, so an AdBarHolder
     * outside the laid-out range counts as absent. A null list or layout manager gives false.
     */
    public static boolean hasTargetHolder(RecyclerView recyclerView) {
        if (recyclerView != null) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager != null) {
                int childCount = layoutManager.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = layoutManager.getChildAt(i);
                    RecyclerView.ViewHolder holder = recyclerView.findContainingViewHolder(child);
                    if (holder != null && holder instanceof AdBarHolder) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public boolean isExpanded() {
        return expanded;
    }

    /** True while a slide animation is still running. */
    public boolean isSliding() {
        return !scroller.isFinished();
    }

    /** Shows the main view fully at once, without animation. */
    public void resetSlide() {
        // Aborting first stops computeScroll from pulling the view back toward the old target
        // after this jump.
        scroller.abortAnimation();
        scrollTo(0, 0);
        expanded = true;
    }

    public void scrollRecyclerToTop() {
        scrollRecyclerToPosition(0);
    }

    public void scrollRecyclerToPosition(int position) {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(position);
        }
    }

    public interface HomePageScrollListener {
        /**
         * Receives the new scroll offset on each change.
         */
        void onScrolled(int top);

        void onSlideStateChanged(boolean expanded);
    }

    /**
     * Turns drags intercepted by onInterceptTouchEvent into scrolling, and decides which end to
     * snap to on release or fling.
     */
    private class ScrollGestureHandler implements GestureDetector.OnGestureListener {
        private float downX;
        private float downY;
        /**
         * Offset when the gesture began; 0 means it began expanded.
         */
        private int startScrollY;
        /**
         * True once this gesture has been resolved by a snap or a fling, so later snap calls do
         * nothing.
         */
        private boolean settled = false;
        /**
         * Previous total drag, so each onScroll applies only the change since the last call.
         */
        private float lastDeltaY = 0f;

        @Override
        public boolean onDown(MotionEvent e) {
            settled = false;
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Example: a down at y 400 followed by moves to 340 and then 320 gives deltas of -60
            // and -80, so the view scrolls up 60 and then 20. The sign flip makes an upward finger
            // move hide the main view.
            float deltaY = e2.getY() - downY;
            float diffY = deltaY - lastDeltaY;
            lastDeltaY = deltaY;
            scrollBy(0, (int) -diffY);
            settled = false;
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        public void snapToNearest() {
            // Reset here so the next drag starts from zero, even if this call returns early.
            lastDeltaY = 0f;
            if (settled) {
                return;
            }
            settled = true;
            if (startScrollY == 0) {
                // Started expanded: collapse if dragged up more than SNAP_DISTANCE (for example,
                // 300 px is past 240 at density 2); otherwise spring back to 0.
                boolean shouldExpand = getScrollY() > SNAP_DISTANCE;
                if (shouldExpand) {
                    scrollToTop();
                } else {
                    scrollToBottom();
                }
            } else {
                // Started collapsed or part way: expand only if dragged down more than
                // SNAP_DISTANCE from the start offset; otherwise collapse again.
                boolean shouldCollapse = startScrollY - getScrollY() > SNAP_DISTANCE;
                if (shouldCollapse) {
                    scrollToBottom();
                } else {
                    scrollToTop();
                }
            }
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Negative velocity means the finger moved up, which collapses; any other fling,
            // including a purely sideways one, expands.
            if (velocityY < 0) {
                slideToTop();
            } else {
                slideToBottom();
            }
            lastDeltaY = 0f;
            // Marks the gesture resolved so the snap that follows ACTION_UP in onTouchEvent does
            // nothing.
            settled = true;
            return true;
        }
    }
}
