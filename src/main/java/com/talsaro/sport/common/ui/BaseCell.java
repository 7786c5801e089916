/*
 * Base row view for lists: a FrameLayout holding one fixed-height content view, with thin
 * separator lines at its top and bottom. Subclasses call setContentView or setContentViewRes once
 * in their constructor. setItemData then shows or places the separators from the CellData flag
 * bits. Height and background come from getItemHeight and applyBackground, which subclasses can
 * override.
 */
package com.talsaro.sport.common.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.controller.tools.YDAssert;

public abstract class BaseCell extends FrameLayout implements View.OnClickListener {
    protected CellData itemData;
    private View topLine;
    private View bottomLine;
    OnCellClickListener clickListener;

    public BaseCell(Context context) {
        super(context);
    }

    protected void setContentView(View view) {
        // bottomLine exists only after a previous call, so a second call asserts and is ignored.
        if (null != bottomLine) {
            YDAssert.assertTrue(false);
            return;
        }
        // The content is added first, so the separators added after it draw on top of its edges.
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, getItemHeight()));

        topLine = new View(getContext());
        int width = getResources().getDimensionPixelSize(R.dimen.common_separater_height);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, width);
        lp.gravity = Gravity.TOP;
        this.addView(topLine, lp);

        bottomLine = new View(getContext());
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, width);
        lp.gravity = Gravity.BOTTOM;
        this.addView(bottomLine, lp);

        topLine.setBackgroundColor(getResources().getColor(R.color.separator));
        bottomLine.setBackgroundColor(getResources().getColor(R.color.separator));
        applyBackground();
    }

    /**
     * Called from setContentView while a subclass constructor is still running, so overrides must
     * not rely on subclass fields.
     */
    protected int getItemHeight() {
        return getResources().getDimensionPixelSize(R.dimen.list_item_height);
    }

    protected void applyBackground() {
        this.setBackgroundResource(R.drawable.bg_list_common_item);
    }

    protected void setContentViewRes(int res) {
        View view = View.inflate(getContext(), res, null);
        setContentView(view);
    }

    public CellData getItemData() {
        return itemData;
    }

    /**
     * Must run after setContentView, because it uses the separator views. Example: flags 0x5 (top
     * and bottom) show the top line and an inset bottom line. Flag 0x2 gives a full-width bottom
     * line and wins over 0x4, and 0 hides both lines. A null item only nulls itemData and leaves
     * the views unchanged.
     */
    public void setItemData(CellData item) {
        itemData = item;
        if (null != item) {
            setContentDescription(item.title);
            topLine.setVisibility(((item.flags & CellData.topSeparatorFlag) > 0) ? VISIBLE : INVISIBLE);
            if ((item.flags & CellData.fullWidthSeparatorFlag) > 0) {
                LayoutParams lp = (LayoutParams) bottomLine.getLayoutParams();
                lp.leftMargin = 0;
            } else if ((item.flags & CellData.bottomSeparatorFlag) > 0) {
                LayoutParams lp = (LayoutParams) bottomLine.getLayoutParams();
                lp.leftMargin = getResources().getDimensionPixelSize(R.dimen.list_item_separater_left_margin);
            } else {
                bottomLine.setVisibility(INVISIBLE);
                return;
            }
            bottomLine.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (null != this.clickListener) {
            clickListener.onCellClicked(itemData);
        }
    }

    /**
     * Makes the whole cell the click target. onClick then passes the current itemData.
     */
    public void setOnCellClickedListener(OnCellClickListener l) {
        clickListener = l;
        setOnClickListener(this);
    }

    public interface OnCellClickListener {
        public void onCellClicked(CellData item);
    }

}
