// Stand-in for kankan android-wheel WheelView: a vertical picker showing five rows around the current item.
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.a.b;

/**
 * Dragging up or down moves the current item one step per row height; a tap on a row above or
 * below the middle one selects that row's item. Every change is reported to the listeners.
 */
public class WheelView extends LinearLayout {

    private static final int VISIBLE_ITEMS = 5;

    private b adapter;
    private int currentItem;
    private final List<OnWheelChangedListener> changedListeners = new ArrayList<OnWheelChangedListener>();

    private Drawable centerDrawable;
    private boolean drawShadows = true;
    private int[] shadowColors = {0xFF111111, 0x00AAAAAA, 0x00AAAAAA};

    private float lastY;
    private float downY;
    private float dragRemainder;
    private boolean dragged;

    public WheelView(Context context) {
        super(context);
        init();
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        setWillNotDraw(false);
    }

    public void setViewAdapter(b viewAdapter) {
        adapter = viewAdapter;
        int count = itemsCount();
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        rebuildRows();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** An index outside the adapter's range is ignored. */
    public void setCurrentItem(int index) {
        // Here an out-of-range index is always dropped, while the library's wheel wraps it into
        // range when the wheel is set to cyclic.
        if (index < 0 || index >= itemsCount() || index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        rebuildRows();
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changedListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    /** Adds a listener told of every change of the current item. */
    public void a(OnWheelChangedListener listener) {
        changedListeners.add(listener);
    }

    /** Colours of the top and bottom shadows, from the edge toward the middle. */
    public void a(int start, int middle, int end) {
        shadowColors = new int[]{start, middle, end};
        invalidate();
    }

    public void setWheelBackground(int resource) {
        setBackgroundResource(resource);
    }

    public void setWheelForeground(int resource) {
        centerDrawable = getContext().getResources().getDrawable(resource);
        invalidate();
    }

    public void setDrawShadows(boolean drawShadows) {
        this.drawShadows = drawShadows;
        invalidate();
    }

    private int itemsCount() {
        return adapter == null ? 0 : adapter.a();
    }

    private void rebuildRows() {
        removeAllViews();
        int count = itemsCount();
        if (count == 0) {
            invalidate();
            return;
        }
        int half = VISIBLE_ITEMS / 2;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            boolean inRange = i >= 0 && i < count;
            // Rows beyond either end are invisible copies of item 0, so every row has the same height.
            View row = adapter.getItemView(inRange ? i : 0, this);
            if (!inRange) {
                row.setVisibility(INVISIBLE);
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        invalidate();
    }

    private View centerRow() {
        int half = VISIBLE_ITEMS / 2;
        return getChildCount() > half ? getChildAt(half) : null;
    }

    private int rowHeight() {
        View row = centerRow();
        return row != null ? row.getHeight() : 0;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View center = centerRow();
        if (center == null) {
            return;
        }
        if (drawShadows) {
            GradientDrawable top = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, shadowColors);
            top.setBounds(0, 0, getWidth(), center.getTop());
            top.draw(canvas);
            GradientDrawable bottom = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, shadowColors);
            bottom.setBounds(0, center.getBottom(), getWidth(), getHeight());
            bottom.draw(canvas);
        }
        if (centerDrawable != null) {
            centerDrawable.setBounds(0, center.getTop(), getWidth(), center.getBottom());
            centerDrawable.draw(canvas);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isEnabled();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || itemsCount() == 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = downY = event.getY();
                dragRemainder = 0;
                dragged = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE: {
                float y = event.getY();
                if (Math.abs(y - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    dragged = true;
                }
                // The current item moves only in whole-row steps as the finger travels, with no
                // fling and no animated settling; the library's wheel scrolls smoothly, flings and
                // then eases onto the nearest item.
                dragRemainder += y - lastY;
                lastY = y;
                int height = rowHeight();
                if (height > 0) {
                    // Moving the finger down brings earlier items into the middle.
                    while (dragRemainder >= height) {
                        dragRemainder -= height;
                        if (currentItem == 0) {
                            dragRemainder = 0;
                            break;
                        }
                        setCurrentItem(currentItem - 1);
                    }
                    while (dragRemainder <= -height) {
                        dragRemainder += height;
                        if (currentItem == itemsCount() - 1) {
                            dragRemainder = 0;
                            break;
                        }
                        setCurrentItem(currentItem + 1);
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
                if (!dragged) {
                    for (int i = 0; i < getChildCount(); i++) {
                        View row = getChildAt(i);
                        if (event.getY() >= row.getTop() && event.getY() < row.getBottom()) {
                            int target = currentItem + i - VISIBLE_ITEMS / 2;
                            setCurrentItem(target);
                            break;
                        }
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
