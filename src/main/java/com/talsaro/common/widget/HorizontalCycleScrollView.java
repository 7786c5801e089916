/*
 * Shows adapter items side by side in a strip that wraps around, so scrolling past the last item
 * continues with the first. updateViewPosition attaches only enough views to cover the width and
 * recycles views that leave either side into a pool. It tracks the strip by the position and left
 * edge of its first view. Drags shift that left edge directly, while flings, the turn methods and
 * centering animate it through AniForMove, whose frames also call updateViewPosition. After a drag
 * ends or the size changes, autoCenter snaps an item to the middle and reports its position.
 */
package com.talsaro.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.util.LinkedList;

/**
 * 一个水平可以循环滚动的控件
 * <p>
 * 每个item用自定义的布局文件,控件开发者自己添加点击事件和用来画页面布局的数据
 */
public class HorizontalCycleScrollView extends ViewGroup implements GestureDetector.OnGestureListener {

    /**
     * Attached views in left-to-right order. The first shows firstItemPosition with its left edge
     * at firstItemLeft, and each later view is the next position modulo the item count.
     */
    protected LinkedList<View> usedViews;
    protected HorizontalCycleScrollAdapter adapter;
    private LinkedList<View> unUseView;    //缓存复用解决的View处理
    private int firstItemPosition = 0;      //第一个展示的控件的位置
    private int firstItemLeft = 0;          //第一个item的位置
    private GestureDetector gestureDetector;
    private boolean autoCenter = true;      //自动聚焦中间
    /**
     * Both this animation and onScroll change firstItemLeft and then rely on updateViewPosition to
     * refill the strip.
     */
    private AniForMove ani;
    private float moveLost = 0f;            //由int类型矫正产生的滑动误差
    private boolean inMove = false;          //是否正在手动移动
    private float allDx;                    //手动滑动累计的dx

    private OnItemClickedListener onItemClickedListener;
    private OnItemCenterListener onItemCenterListener;

    public HorizontalCycleScrollView(Context context) {
        super(context);
        init(context);
    }

    public HorizontalCycleScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HorizontalCycleScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.usedViews = new LinkedList<>();
        this.unUseView = new LinkedList<>();
        gestureDetector = new GestureDetector(context, this);
        ani = new AniForMove();
        ani.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                HorizontalCycleScrollView.this.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * 调整位置
     *
     * @param dx 手动滑动累计的dx
     */
    private void autoCenter(int dx) {
        if (null == adapter || adapter.getItemCount() == 0 || adapter.getItemCount() == 1)
            return;

        int toLeft = firstItemLeft;
        // Target left edge for the first view: the centered item's left edge, (width - itemWidth)
        // / 2, minus one item. The loop steps it left until it is at most 0, and delta counts
        // which view from the first sits in the middle. For example, with width 1000 and item
        // width 300, 50 becomes -250 and delta is 2, so the third view spans 350 to 650.
        int distance = (getMeasuredWidth() - adapter.getItemViewWidth()) / 2 - adapter.getItemViewWidth();

        int delta = 1;

        while (distance > 0) {
            distance -= adapter.getItemViewWidth();
            delta++;
        }

        // dx is the summed drag distance and is positive when the finger moved left. If the strip
        // was dragged past the target that way, the target moves one more item. For example, first
        // left -280 after a leftward drag gives target -550 and delta 3, while -200 after a
        // rightward drag gives 50 and delta 1.
        if (dx > 0) {
            if (distance > firstItemLeft) {
                distance -= adapter.getItemViewWidth();
                delta++;
            }
        } else if (dx < 0) {
            if (distance < firstItemLeft) {
                distance += adapter.getItemViewWidth();
                delta--;
            }
        }
        // Subtracting what a running animation has not yet applied cancels the remainder that
        // performMove adds back, so the whole move ends exactly at the target.
        int dis = distance - toLeft - (ani.offset - ani.performOffset);
        ani.performMove(dis);

        // The listener hears the new center when the move starts, not when the animation ends.
        if (null != onItemCenterListener)
            onItemCenterListener.onItemCentered(getAfterPosition(firstItemPosition, delta));
    }

    /**
     * 到达下一个item的位置
     */
    public void turnNextItem() {
        if (adapter.getItemCount() == 0 || adapter.getItemCount() == 1)
            return;
        // Shifts the strip one item width left; with four attached views the reported center is
        // firstItemPosition + 2, wrapping by the item count.
        ani.performMove(-adapter.getItemViewWidth());
        if (null != onItemCenterListener)
            onItemCenterListener.onItemCentered(getAfterPosition(firstItemPosition, (usedViews.size() + 1) / 2));
    }

    /**
     * 到达前一个item的位置
     */
    public void turnFrontItem() {
        if (adapter.getItemCount() == 0 || adapter.getItemCount() == 1)
            return;
        ani.performMove(adapter.getItemViewWidth());
        if (null != onItemCenterListener)
            onItemCenterListener.onItemCentered(getFrontPosition(getAfterPosition(firstItemPosition, (usedViews.size() + 1) / 2 - 1)));
    }

    public void setOnItemCenterListener(OnItemCenterListener onItemCenterListener) {
        this.onItemCenterListener = onItemCenterListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // updateViewPosition does nothing while the width is 0, so a strip given its adapter
        // before the first layout is filled and centered here.
        updateViewPosition();
        if (autoCenter)
            autoCenter(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int height = MeasureSpec.getSize(heightMeasureSpec);
        if (adapter != null) {

            // Each child gets this view's width spec and an exact height equal to this view's
            // height size, combined with its item-width layout params. This view's own size then
            // comes from View's default measuring.
            int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            for (View view : usedViews) {
                measureChild(view, widthMeasureSpec, childHeightSpec);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = firstItemLeft;
        for (View view : usedViews) {
            view.layout(left, 0, left + view.getMeasuredWidth(), 0 + view.getMeasuredHeight());
            left += view.getMeasuredWidth();
        }
    }

    /**
     * 设置Adapter
     *
     * @param adapter Adapter
     */
    public void setAdapter(final HorizontalCycleScrollAdapter adapter) {
        // The adapter must be non-null. Every attached view goes back to the pool, and the strip
        // restarts at position 0 with left edge 0 before being refilled and centered.
        this.adapter = adapter;

        for (View view : usedViews) {
            addUnUsedView(view);
        }
        usedViews.clear();

        firstItemPosition = 0;
        firstItemLeft = 0;

        if (adapter.getItemCount() > 0) {
            View view = getOneView(0);
            usedViews.addLast(view);
        }

        updateViewPosition();

        if (autoCenter)
            autoCenter(0);
    }

    /**
     * 刷新数据
     */
    public void notifyDataSetChanged() {
        // Keeps the first position valid after the data shrinks; visible views are rebound
        // through the adapter.
        if (firstItemPosition >= adapter.getItemCount()) {
            firstItemPosition = 0;
        }
        for (View view : usedViews) {
            addUnUsedView(view);
        }
        usedViews.clear();
        if (adapter.getItemCount() > 0) {
            usedViews.addLast(getOneView(firstItemPosition));
        }
        updateViewPosition();
    }

    /**
     * Detaching before pooling leaves a reused view without a parent; addView throws
     * IllegalStateException for a child that already has one.
     */
    private void addUnUsedView(View view) {
        removeView(view);
        unUseView.addLast(view);
    }

    private View getOneView(int position) {
        View cacheView = null;

        if (!unUseView.isEmpty()) {
            // The oldest pooled view is offered as convertView, or null when the pool is empty. If
            // the adapter returns a different view, this pooled one is not put back.
            cacheView = unUseView.removeFirst();
        }

        View view = adapter.getView(position, cacheView);
        // The height matches the parent; onMeasure later re-measures children exactly.
        addView(view, new LayoutParams(adapter.getItemViewWidth(), LayoutParams.MATCH_PARENT));
        return view;
    }


    /**
     * 更新视图位置
     */
    private void updateViewPosition() {
        if (getMeasuredWidth() == 0)
            return;
        if (null == adapter || adapter.getItemCount() == 0)
            return;

        if (adapter.getItemCount() == 1) {
            firstItemLeft = (getMeasuredWidth() - adapter.getItemViewWidth()) / 2;
            requestLayout();
            return;
        }

        // If the first view is fully off the left edge, it is recycled and the next position
        // becomes first, one item width further right. If the first view starts right of 0, the
        // previous position is added in front. Each case recurses, so afterwards the first left
        // edge lies in (-itemWidth, 0].
        if (firstItemLeft != 0) {
            if (firstItemLeft < 0) {
                int left = firstItemLeft + adapter.getItemViewWidth();
                if (left <= 0) { //第一个item完全移出屏幕
                    addUnUsedView(usedViews.removeFirst());
                    if (getAfterPosition(firstItemPosition) != firstItemPosition) { //需求循环，才需要修改位置
                        firstItemLeft = left;
                        firstItemPosition = getAfterPosition(firstItemPosition);
                        updateViewPosition();
                        return;
                    }
                }
            } else {
                if (getFrontPosition(firstItemPosition) != firstItemPosition) {

                    firstItemLeft -= adapter.getItemViewWidth();
                    firstItemPosition = getFrontPosition(firstItemPosition);

                    View view = getOneView(firstItemPosition);
                    usedViews.addFirst(view);
                    updateViewPosition();
                    return;
                }
            }
        }

        // Appends while the last right edge is within the width, else trims trailing views the
        // width no longer reaches. For example, width 1000, item width 300, left 0 and one view
        // grows through 600 and 900 to 1200, giving four views.
        int totalWidth = firstItemLeft + adapter.getItemViewWidth() * usedViews.size();
        if (totalWidth <= getMeasuredWidth()) {
            while (totalWidth <= getMeasuredWidth()) {
                View view = getOneView(getAfterPosition(firstItemPosition, usedViews.size()));
                usedViews.addLast(view);
                totalWidth += adapter.getItemViewWidth();
            }
        } else {
            int totalWidthWithoutLast = totalWidth - adapter.getItemViewWidth();
            while (totalWidthWithoutLast > getMeasuredWidth()) {
                addUnUsedView(usedViews.removeLast());
                totalWidthWithoutLast -= adapter.getItemViewWidth();
            }
        }
        requestLayout();
    }

    /**
     * 获得一个view前面的那个的位置
     *
     * @param nowPosition 现在的position
     * @return 前面的位置
     */
    private int getFrontPosition(int nowPosition) {
        return getFrontPosition(nowPosition, 1);
    }

    /**
     * 获得一个view后面的那个的位置
     *
     * @param nowPosition 现在的position
     * @return 后面的位置
     */
    private int getAfterPosition(int nowPosition) {
        return getAfterPosition(nowPosition, 1);
    }

    /**
     * 获得view前面x的那个的位置
     *
     * @param nowPosition 现在的position
     * @param x           前面的第几个
     * @return 前面的位置
     */
    private int getFrontPosition(int nowPosition, int x) {
        // Adding the count first keeps the result non-negative for x up to the count: count 5,
        // position 0 and x 1 give 4. A count of 0 makes the modulo throw ArithmeticException.
        return (nowPosition - x + adapter.getItemCount()) % adapter.getItemCount();
    }

    /**
     * 获得view后面x的那个的位置
     *
     * @param nowPosition 现在的position
     * @param x           后面的第几个
     * @return 后面的位置
     */
    private int getAfterPosition(int nowPosition, int x) {
        return (nowPosition + x) % adapter.getItemCount();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean consume = true;
        // Releasing after a drag snaps to an item using the summed drag distance; every other
        // event, including a plain release, goes through the gesture detector.
        if (event.getAction() == MotionEvent.ACTION_UP && inMove) {
            inMove = false;
            autoCenter((int) allDx);
        } else {
            consume = gestureDetector.onTouchEvent(event);
            if (consume) {
                // Once a gesture is taken, ancestors are asked not to intercept the rest of it.
                requestDisallowInterceptTouchEvent(true);
            }
        }
        return consume;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning false with no items declines the gesture, so no scroll, tap or fling callbacks
        // follow for it.
        if (adapter == null || adapter.getItemCount() == 0)
            return false;
        allDx = 0;
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (null == onItemClickedListener)
            return false;
        int x = (int) e.getX();
        int position = firstItemPosition;
        int left = firstItemLeft;
        // Right edges are summed from firstItemLeft, and the first view whose right edge lies past
        // the tap is reported. Its position advances once for each view skipped, and a tap beyond
        // the last view reports nothing.
        for (View view : usedViews) {
            left += adapter.getItemViewWidth();
            if (left <= x) {
                position = getAfterPosition(position);
                continue;
            } else {
                onItemClickedListener.onItemClicked(view, position);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (adapter.getItemCount() == 1) {
            return false;
        }
        // Carries the fraction between calls, so moveLost 0.4 plus distanceX 2.3 moves by 2 and
        // keeps 0.7. A positive distanceX (finger moving left) moves the strip left.
        int dx = (int) (moveLost + distanceX);
        moveLost = moveLost + distanceX - dx;
        firstItemLeft -= dx;
        updateViewPosition();
        inMove = true;
        allDx += distanceX;
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (velocityX < 0) {
            turnNextItem();
        } else {
            turnFrontItem();
        }
        return true;
    }

    public void setOnItemClickedListener(OnItemClickedListener onItemClickedListener) {
        this.onItemClickedListener = onItemClickedListener;
    }

    /**
     * 控件点击事件
     */
    public interface OnItemClickedListener {

        /**
         * item被点击
         *
         * @param view     view
         * @param position 当前position
         */
        void onItemClicked(View view, int position);
    }

    /**
     * 当某一个item到达中间时
     */
    public interface OnItemCenterListener {

        void onItemCentered(int position);
    }

    /**
     * getView receives a pooled view to reuse, or null. All position and hit math here assumes
     * every item has the width from getItemViewWidth.
     */
    public interface HorizontalCycleScrollAdapter {

        View getView(int position, View convertView);

        int getItemCount();

        int getItemViewWidth();
    }

    private class AniForMove extends Animation {
        private static final int kDuration = 1000;
        private int offset;
        private int duration;
        private int performOffset;

        private void performMove(int offset) {
            // offset is the total this run must move; the unapplied rest of the previous run
            // (offset minus performOffset) is carried into it, and performOffset restarts at 0.
            this.offset = offset + this.offset - performOffset;
            performOffset = 0;

            // The parameter shadows the field, so duration scales with the requested move alone:
            // 1000 ms per full view width, e.g. 300 px on a 1000 px view gives 300 ms.
            duration = (int) Math.abs(kDuration * offset * 1.0f / getMeasuredWidth());
            setDuration(duration);
            HorizontalCycleScrollView.this.startAnimation(this);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Only the change since the last frame is applied, so with offset -300, frames at 0.5
            // and 1.0 each add -150 to firstItemLeft. The motion comes from re-laying out
            // children, not from the Transformation.
            int move = (int) (offset * interpolatedTime);
            firstItemLeft += (move - performOffset);
            performOffset = move;
            updateViewPosition();
        }
    }
}
