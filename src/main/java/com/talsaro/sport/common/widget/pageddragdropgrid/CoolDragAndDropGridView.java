/*
 * Adds a drag-and-drop gesture on top of GridView's normal touch handling. Both touch hooks record
 * the ACTION_DOWN point, and startDragAndDrop later maps that point to a cell. Once dragPosition
 * is valid, onInterceptTouchEvent takes the events away from the cells and onTouchEvent handles
 * them instead of passing them to GridView. Each move reports a new allowed target once, and up or
 * cancel goes through endDrag, which resets the state, restores the dimmed cell and reports the
 * drop.
 */
package com.talsaro.sport.common.widget.pageddragdropgrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

/**
 * GridView whose cells can be dragged onto other cells. A drag starts when startDragAndDrop() is
 * called during a press (typically from the long-click listener) on a cell the listener allows;
 * moving over another allowed cell reports it, and lifting the finger drops there.
 */
public class CoolDragAndDropGridView extends GridView {

    public interface DragAndDropListener {
        void onDragItem(int position);

        void onDraggingItem(int fromPosition, int toPosition);

        void onDropItem(int fromPosition, int toPosition);

        boolean isDragAndDropEnabled(int position);
    }

    private static final float kDraggedAlpha = 0.5f;

    private DragAndDropListener dragAndDropListener;
    /**
     * The last ACTION_DOWN point in view pixels. startDragAndDrop has no event of its own, so it
     * relies on this point.
     */
    private int touchX;
    private int touchY;
    /**
     * INVALID_POSITION means no drag is running, and both touch hooks branch on it.
     */
    private int dragPosition = INVALID_POSITION;
    private int targetPosition = INVALID_POSITION;
    private View draggedView;

    public CoolDragAndDropGridView(Context context) {
        super(context);
    }

    public CoolDragAndDropGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CoolDragAndDropGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDragAndDropListener(DragAndDropListener listener) {
        dragAndDropListener = listener;
    }

    /**
     * Starts dragging the cell under the current press, if the listener allows it.
     */
    public void startDragAndDrop() {
        int position = pointToPosition(touchX, touchY);
        if (position == INVALID_POSITION || dragAndDropListener == null
                || !dragAndDropListener.isDragAndDropEnabled(position)) {
            return;
        }
        dragPosition = position;
        targetPosition = position;
        // getChildAt takes an index among the visible children, so the adapter position is shifted
        // by the first visible one. For example, position 12 with first visible 8 is child 4. If
        // the cell is off screen the index falls outside the children, getChildAt returns null and
        // nothing is dimmed.
        draggedView = getChildAt(position - getFirstVisiblePosition());
        if (draggedView != null) {
            draggedView.setAlpha(kDraggedAlpha);
        }
        dragAndDropListener.onDragItem(position);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchX = (int) ev.getX();
            touchY = (int) ev.getY();
        }
        // While a drag runs, returning true sends the rest of the gesture to onTouchEvent instead
        // of to the cells.
        return dragPosition != INVALID_POSITION || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchX = (int) ev.getX();
            touchY = (int) ev.getY();
        }
        if (dragPosition == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                int position = pointToPosition((int) ev.getX(), (int) ev.getY());
                // Only a change of cell is reported, so moving inside one cell does not repeat
                // onDraggingItem. A disallowed cell keeps the previous target.
                if (position != INVALID_POSITION && position != targetPosition
                        && dragAndDropListener.isDragAndDropEnabled(position)) {
                    targetPosition = position;
                    dragAndDropListener.onDraggingItem(dragPosition, position);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                endDrag(targetPosition);
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture drops back on the start cell, so the listener receives from
                // equal to to.
                endDrag(dragPosition);
                break;
            default:
                break;
        }
        return true;
    }

    private void endDrag(int dropPosition) {
        int from = dragPosition;
        // The state is cleared before onDropItem, so a drag started from inside that callback is
        // not wiped out afterwards.
        dragPosition = INVALID_POSITION;
        targetPosition = INVALID_POSITION;
        if (draggedView != null) {
            draggedView.setAlpha(1f);
            draggedView = null;
        }
        dragAndDropListener.onDropItem(from, dropPosition);
    }
}
