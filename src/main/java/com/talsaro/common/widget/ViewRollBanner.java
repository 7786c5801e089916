/*
 * Endless horizontal banner that shows adapter pages through three child views, left, current and
 * right, placed side by side and shifted together by one summed offset. Dragging sets that offset,
 * an animation moves it to a page edge or back to rest, and when a page move ends the views rotate
 * and only the one that went off screen is bound to a new position. A Handler message turns to the
 * next page every turingDuration milliseconds while auto turn is on, the view is attached and no
 * touch is in progress. Positions wrap, so the first page follows the last.
 */
package com.talsaro.common.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ViewRollBanner extends ViewGroup implements GestureDetector.OnGestureListener {
    /**
     * Carries the auto turn message; postDelayTurn removes any queued one first, so at most one
     * turn waits at a time.
     */
    Handler handler;
    private static final int kMessage = 28;
    /**
     * Milliseconds for a move of one full width; shorter moves get a proportional share.
     */
    private static final int kTotalAniDuration = 1000;
    /**
     * Delay in milliseconds between turns; it starts at 0, which queues each turn with no delay.
     */
    private long turingDuration;
    boolean autoTurn = true;
    private RollBannerAdapter adapter;
    private OnItemClickedListener onItemClickedListener;
    private OnPageSelectedListener onPageSelectedListener;
    private GestureDetector gestureDetector;

    public void setOnPageSelectedListener(OnPageSelectedListener onPageSelectedListener) {
        this.onPageSelectedListener = onPageSelectedListener;
    }

    public ViewRollBanner(Context context) {
        super(context);
        init(context);
    }

    public ViewRollBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ViewRollBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ViewRollBanner(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Takes effect with the next postDelayTurn; a turn already queued keeps its old delay.
     */
    public void setTurnInterval(long interval) {
        this.turingDuration = interval;
    }

    public void setAutoTurn(boolean autoTurn) {
        if(this.autoTurn != autoTurn) {
            this.autoTurn = autoTurn;
            if(autoTurn) {
                postDelayTurn();
            }
            else {
                handler.removeMessages(kMessage);
                clearAnimation();
                // Reset after clearAnimation, so the pages come to rest with the current page
                // filling the view.
                state = State.kNone;
                offsetDrag = 0;
                offsetAnimation = 0;
                offsetBaseDrag = 0;
                layoutSubViews();
            }
        }
    }

    final void postDelayTurn() {
        // Removing first means repeated calls from touch up, attach and setAdapter never stack
        // turns.
        handler.removeMessages(kMessage);
        handler.sendEmptyMessageDelayed(kMessage, turingDuration);
    }

    // Auto turning stops while the banner is off the window and starts again when it comes back.
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(autoTurn && currentItem != null) {
            postDelayTurn();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeMessages(kMessage);
        super.onDetachedFromWindow();
    }

    /**
     * Animates offsetAnimation from 0 to destOffset and lays the pages out on each frame; the
     * banner's own drawing is not transformed.
     */
    private class MyAnimation extends Animation {
        int destOffset;
        private void start(int destOffset) {
            this.destOffset = destOffset;
            // Duration is the moved share of the width times kTotalAniDuration, made positive for
            // leftward moves: width 1080 and destOffset -540 give 500 ms.
            setDuration(Math.abs((long)(destOffset * 1.0f / getWidth() * kTotalAniDuration)));
            startAnimation(this);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Frames that still arrive after the state went back to kNone leave the pages where
            // they are.
            if(state != State.kNone) {
                offsetAnimation = (int) (destOffset * interpolatedTime);
                layoutSubViews();
            }
        }
    }

    /**
     * Page move to the previous or next page, snap back to rest, an animation stopped by a new
     * touch, a drag from rest, or rest.
     */
    enum State {
        kLeftToCurrent,
        kRightToCurrent,
        kBack,
        kTouchStopAni,
        kDrag,
        kNone,
    };

    /**
     * The three children are reused for every page; moves swap these references and rebind one
     * view.
     */
    private View leftItem;
    private View rightItem;
    private View currentItem;
    /**
     * Adapter position of currentItem, kept in 0 to itemSize - 1 by realPositionOfPosition.
     */
    private int currentIndex;
    private MyAnimation animation = new MyAnimation();

    private void init(Context context) {
        gestureDetector = new GestureDetector(context, this, null);
        gestureDetector.setOnDoubleTapListener(null);
        // With long press off, the detector keeps sending onScroll to a finger that rests before
        // it drags.
        gestureDetector.setIsLongpressEnabled(false);
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Drops a turn that was queued before auto turn was switched off, or that has no
                // item views to move.
                if(handler != null && autoTurn && currentItem != null) {
                    switch (msg.what) {
                        case kMessage:
                            // The next turn is queued right after the move starts, so the interval
                            // counts from the start of each animation.
                            scrollRightAsCurrent();
                            postDelayTurn();
                            break;
                    }
                }
            }
        };
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Page moves rotate the views before the offsets are reset, so the new current
                // page lands at offset 0 without a jump.
                if(state ==  State.kLeftToCurrent) {
                    onScrolledLeftAsCurrent();
                } else if(state == State.kRightToCurrent) {
                    onScrolledRightAsCurrent();
                }
                // onDown sets kTouchStopAni before clearAnimation, so an interrupted page move
                // skips the rotation above; the distance reached so far becomes the base of the
                // following drag.
                if(state == State.kTouchStopAni) {
                    offsetBaseDrag = offsetAnimation;
                    offsetAnimation = 0;
                }
                else {
                    offsetDrag = 0;
                    offsetAnimation = 0;
                    offsetBaseDrag = 0;
                    state = State.kNone;
                }
                layoutSubViews();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    State state = State.kNone;

    /**
     * Layout uses the sum of offsetDrag, offsetBaseDrag and offsetAnimation: an animation caught
     * at -300 followed by a finger drag of +100 places the current page at -200.
     */
    int offsetDrag = 0;
    int offsetBaseDrag = 0;
    int offsetAnimation = 0;
    @Override
    public boolean onDown(MotionEvent e) {
        // A touched banner does not turn; onTouchEvent queues the turn again on up or cancel.
        handler.removeMessages(kMessage);
        if(state != State.kNone) {
            state = State.kTouchStopAni;
            clearAnimation();
        } else {
            state = State.kDrag;
        }
        // Parents are asked not to intercept, so a surrounding scroll container does not take the
        // horizontal drag.
        requestDisallowInterceptTouchEvent(true);

        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Without items or a listener a tap does nothing.
        if(currentItem == null || onItemClickedListener == null) {
            return true;
        }
        int x = (int) e.getX();
        // While pages are shifted a tap can land on a neighbour page, whose wrapped position is
        // reported: with 5 items and currentIndex 0 a tap on the left page reports 4.
        if(x < currentItem.getLeft()) {
            onItemClickedListener.onItemClicked(realPositionOfPosition(currentIndex - 1));
        }
        else if(x > currentItem.getRight()) {
            onItemClickedListener.onItemClicked(realPositionOfPosition(currentIndex + 1));
        }
        else {
            onItemClickedListener.onItemClicked(currentIndex);
        }

        return true;
    }

    /**
     * Wraps only one cycle below zero, so callers pass at most one step outside the range: with 5
     * items, 5 gives 0 and -1 gives 4.
     */
    private int realPositionOfPosition(int pos) {
        int c = adapter.itemSize();
        if((pos >= c) && (c > 0)) {
            pos %= c;
        }
        else if(pos < 0) {
            pos = pos + adapter.itemSize();
        }
        return pos;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // The distance is measured from the down event, so it replaces offsetDrag rather than
        // adding distanceX.
        offsetDrag = (int) (e2.getX() - e1.getX());
        layoutSubViews();
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A leftward fling shows the next page and a rightward one the previous; since this runs
        // inside the detector before onTouchEvent checks ACTION_UP, the new state skips
        // onDragOver.
        if(velocityX < 0) {
            scrollRightAsCurrent();
            return true;
        } else if(velocityX > 0) {
            scrollLeftAsCurrent();
            return true;
        }
        return false;
    }

    /**
     * The left view becomes current, the old current moves right and the old right view wraps to
     * the left side and is rebound: with 5 items, currentIndex 0 becomes 4 and the left view shows
     * 3.
     */
    final void onScrolledLeftAsCurrent() {
        offsetDrag = 0;
        offsetAnimation = 0;
        offsetBaseDrag = 0;
        currentIndex = realPositionOfPosition(currentIndex - 1);
        //view 调整
        View tmp = leftItem;
        leftItem = rightItem;
        rightItem = currentItem;
        currentItem = tmp;
        adapter.bindView(leftItem, realPositionOfPosition(currentIndex - 1));
        if(onPageSelectedListener != null) {
            onPageSelectedListener.onPageSelected(currentIndex);
        }
    }

    /**
     * Mirror of the left move: with 5 items, currentIndex 4 becomes 0 and the reused right view
     * shows 1.
     */
    final void onScrolledRightAsCurrent() {
        currentIndex = realPositionOfPosition(currentIndex + 1);
        //view 调整
        View tmp = leftItem;
        leftItem = currentItem;
        currentItem = rightItem;
        rightItem = tmp;
        adapter.bindView(rightItem, realPositionOfPosition(currentIndex + 1));
        if(onPageSelectedListener != null) {
            onPageSelectedListener.onPageSelected(currentIndex);
        }
    }

    private void scrollLeftAsCurrent() {
        state = State.kLeftToCurrent;
        // The animation runs from the present offset to +width, where the left page fills the
        // view: width 1080 after a drag of +400 animates by 680.
        int st = offsetDrag + offsetAnimation + offsetBaseDrag;
        animation.start(getWidth() - st);
    }

    final void scrollRightAsCurrent() {
        state = State.kRightToCurrent;
        int st = offsetDrag + offsetAnimation + offsetBaseDrag;
        // A running animation's share moves into offsetDrag, because the new animation starts
        // offsetAnimation at 0 and the pages would otherwise jump.
        if(offsetAnimation != 0) {
            offsetDrag += offsetAnimation;
            offsetAnimation = 0;
        }
        // The total ends at -width: from rest this animates by -1080 on a 1080 wide banner, after
        // a drag of -400 by -680.
        animation.start(-st - getWidth());
    }

    private void scrollBack() {
        state = State.kBack;
        int st = offsetDrag + offsetAnimation + offsetBaseDrag;
        // Moving by the negated total brings the pages back to offset 0.
        animation.start(-st);
    }

    public void setOnItemClickedListener(OnItemClickedListener onItemClickedListener) {
        this.onItemClickedListener = onItemClickedListener;
    }

    public void setAdapter(RollBannerAdapter adapter) {
        // Switching adapters starts again at position 0; with no items no views are added, no turn
        // is queued and layoutSubViews returns early.
        this.adapter = adapter;
        currentIndex = 0;
        // The views of an earlier adapter are dropped, so only the new pages are drawn.
        removeAllViews();
        leftItem = rightItem = currentItem = null;
        if (adapter.itemSize() != 0) {
            updateViewByIndex();
            if(autoTurn) {
                postDelayTurn();
            }
        }
        //绑定adpter 所有view就绪

    }

    //TODO 增加view 可重用机制
    private void updateViewByIndex() {
        // Each call adds three new children; setAdapter removes the old ones first.
        leftItem = adapter.itemView(getContext());
        rightItem = adapter.itemView(getContext());
        currentItem = adapter.itemView(getContext());

        addView(leftItem);
        addView(rightItem);
        addView(currentItem);

        // With a single item all three views are bound to position 0.
        adapter.bindView(leftItem, realPositionOfPosition(currentIndex - 1));
        adapter.bindView(rightItem, realPositionOfPosition(currentIndex + 1));
        adapter.bindView(currentItem, realPositionOfPosition(currentIndex));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);

        // Every page is measured exactly at the banner's size, so one page fills the banner and
        // layoutSubViews can step by the measured width.
        measureChildren(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean ok = gestureDetector.onTouchEvent(event);

        // A finished drag, or a touch that stopped an animation, is settled by onDragOver; turning
        // is queued again either way and the handler drops it when auto turn is off.
        if(event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            if(state == State.kDrag ||state == State.kTouchStopAni) {
                onDragOver();
            }
            postDelayTurn();
        }

        return ok;
    }

    private void onDragOver() {
        // A page changes once the drag passes a third of the width: on a 900 wide banner a total
        // of 350 shows the previous page, while -200 snaps back.
        int w = getWidth() / 3;

        int total = offsetDrag + offsetAnimation + offsetBaseDrag;
        if(total > w) { //向右拖动 显示前一页
            scrollLeftAsCurrent();
        }
        else if(total < -w){
            scrollRightAsCurrent();
        }
        else {
            scrollBack();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutSubViews();
    }

    final void layoutSubViews() {
        if(leftItem == null || currentItem == null || rightItem == null) {
            return;
        }

        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        int st = offsetDrag + offsetAnimation + offsetBaseDrag;
        // Pages sit one width apart from the offset: width 1080 and offset -300 place their left
        // edges at -1380, -300 and 780.
        leftItem.layout(st - w, 0, st, h);
        currentItem.layout(st, 0, st + w, h);
        rightItem.layout(st + w, 0, st + w + w, h);
    }

    public interface OnItemClickedListener {
        void onItemClicked(int index);
    }

    /**
     * itemView is asked three times per setAdapter; bindView gets positions in 0 to itemSize - 1,
     * and the same view may be rebound many times.
     */
    public interface RollBannerAdapter {
        View itemView(Context context);

        void bindView(View l, int position);

        int itemSize();
    }

    public interface OnPageSelectedListener {
        void onPageSelected (int position);
    }
}
