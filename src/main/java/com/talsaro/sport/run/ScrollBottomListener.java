/*
 * Loads the next page of records in TabRecord when its scroll view nears the bottom.
 */
package com.talsaro.sport.run;

import android.view.View;

import com.talsaro.sport.common.widget.ScrollViewExt;

class ScrollBottomListener implements ScrollViewExt.ScrollViewListener {

    final TabRecord tabRecord;

    ScrollBottomListener(TabRecord tabRecord) {
        super();
        this.tabRecord = tabRecord;
    }

    @Override
    public void onScrollChanged(ScrollViewExt scrollView, int x, int y, int oldX, int oldY) {
        View view = scrollView.getChildAt(scrollView.getChildCount() - 1);
        // This is the number of pixels left below the viewport: a child bottom of 2000, a height
        // of 800 and a scroll of 1160 give 40, which is within the 50-pixel threshold; the check
        // runs on every scroll change.
        int diff = view.getBottom() - (scrollView.getHeight() + scrollView.getScrollY());
        if (diff <= 50 && tabRecord.begin <= tabRecord.runObjects.size()) {
            tabRecord.showPage(tabRecord.begin, tabRecord.begin + tabRecord.current);
        }
    }
}
