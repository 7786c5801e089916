// Stand-in for aigestudio WheelPicker 1.0.x AbstractWheelPicker: a View listing text items, the middle one selected.
package com.aigestudio.wheelpicker.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Dragging moves the items; on release the item nearest the middle becomes the selection, and a
 * tap selects the tapped item. A new selection is reported through onWheelSelected.
 */
public abstract class AbstractWheelPicker extends View {

    public interface OnWheelChangeListener {
        void onWheelScrolling(float deltaX, float deltaY);

        void onWheelSelected(int index, String data);

        void onWheelScrollStateChanged(int state);
    }

    private static final int SCROLL_STATE_IDLE = 0;
    private static final int SCROLL_STATE_DRAGGING = 1;
    private static final int VISIBLE_ITEMS = 7;

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected List<String> data = new ArrayList<String>();
    protected int itemIndex;
    protected int textColor = 0xFF888888;
    protected int currentTextColor = 0xFF333333;
    protected int itemSpace;
    protected float scrollOffsetY;

    private OnWheelChangeListener listener;
    private float downY;
    private float lastY;
    private boolean dragged;

    public AbstractWheelPicker(Context context) {
        super(context);
        init();
    }

    public AbstractWheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(18 * density);
        itemSpace = (int) (12 * density);
    }

    public void setOnWheelChangeListener(OnWheelChangeListener listener) {
        this.listener = listener;
    }

    /** The picker keeps the list itself, so a caller may refill it and pass it again. */
    public void setData(List<String> data) {
        this.data = data;
        int last = Math.max(0, data.size() - 1);
        if (itemIndex > last) {
            itemIndex = last;
            if (listener != null && !data.isEmpty()) {
                listener.onWheelSelected(itemIndex, data.get(itemIndex));
            }
        }
        requestLayout();
        invalidate();
    }

    /** Shows the item at index as the selection without notifying the listener. */
    public void setItemIndex(int index) {
        itemIndex = Math.max(0, Math.min(index, data.size() - 1));
        scrollOffsetY = 0;
        invalidate();
    }

    public void setTextSize(int size) {
        paint.setTextSize(size);
        requestLayout();
        invalidate();
    }

    public void setItemSpace(int space) {
        itemSpace = space;
        requestLayout();
        invalidate();
    }

    public void setTextColor(int color) {
        textColor = color;
        invalidate();
    }

    public void setCurrentTextColor(int color) {
        currentTextColor = color;
        invalidate();
    }

    protected int itemHeight() {
        return (int) paint.getTextSize() + itemSpace;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float maxWidth = 0;
        for (String item : data) {
            maxWidth = Math.max(maxWidth, paint.measureText(item));
        }
        int width = (int) maxWidth + getPaddingLeft() + getPaddingRight();
        int height = itemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    protected float centerY() {
        return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data.isEmpty()) {
            return;
        }
        int itemHeight = itemHeight();
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float centerY = centerY();
        int half = VISIBLE_ITEMS / 2 + 1;
        int shift = Math.round(-scrollOffsetY / itemHeight);
        int middle = Math.max(0, Math.min(itemIndex + shift, data.size() - 1));
        for (int i = itemIndex - half - Math.abs(shift); i <= itemIndex + half + Math.abs(shift); i++) {
            if (i < 0 || i >= data.size()) {
                continue;
            }
            float offset = (i - itemIndex) * itemHeight + scrollOffsetY;
            if (Math.abs(offset) > centerY + itemHeight) {
                continue;
            }
            paint.setColor(i == middle ? currentTextColor : textColor);
            drawItem(canvas, data.get(i), centerX, centerY, offset);
        }
    }

    /** Draws one item whose centre lies offset pixels below the middle of the picker. */
    protected void drawItem(Canvas canvas, String text, float centerX, float centerY, float offset) {
        float baseline = centerY + offset - (paint.descent() + paint.ascent()) / 2f;
        canvas.drawText(text, centerX, baseline, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || data.isEmpty()) {
            return false;
        }
        int itemHeight = itemHeight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                dragged = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE: {
                float y = event.getY();
                if (!dragged && Math.abs(y - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    dragged = true;
                    if (listener != null) listener.onWheelScrollStateChanged(SCROLL_STATE_DRAGGING);
                }
                if (dragged) {
                    float delta = y - lastY;
                    // The first item cannot go below the middle, nor the last above it.
                    float max = itemIndex * itemHeight;
                    float min = -(data.size() - 1 - itemIndex) * itemHeight;
                    scrollOffsetY = Math.max(min, Math.min(max, scrollOffsetY + delta));
                    if (listener != null) listener.onWheelScrolling(0, delta);
                    invalidate();
                }
                lastY = y;
                return true;
            }
            case MotionEvent.ACTION_UP: {
                int target;
                if (dragged) {
                    target = itemIndex + Math.round(-scrollOffsetY / itemHeight);
                } else {
                    target = itemIndex + Math.round((event.getY() - centerY()) / itemHeight);
                }
                settle(target);
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                settle(itemIndex);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void settle(int target) {
        target = Math.max(0, Math.min(target, data.size() - 1));
        scrollOffsetY = 0;
        boolean changed = target != itemIndex;
        itemIndex = target;
        invalidate();
        if (listener != null) {
            if (dragged) listener.onWheelScrollStateChanged(SCROLL_STATE_IDLE);
            if (changed) listener.onWheelSelected(itemIndex, data.get(itemIndex));
        }
        dragged = false;
    }
}
