/*
 * Keeps the mine tab's notify dot in step with the unread state of the activity's data list.
 */
package com.talsaro.sport.main;

import android.view.View;

import com.talsaro.common.data.BaseList;

class TabListUpdateListener implements BaseList.OnListUpdateListener {
    final TabSlimActivity activity;

    TabListUpdateListener(TabSlimActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onListUpdate(BaseList baseList) {
        if (this.activity.dataList.hasUnread()) {
            // When there are unread items, the dot is made visible only while personTab is still
            // null. Otherwise it is left as it is.
            if (this.activity.personTab == null) {
                this.activity.mineNotifyFlag.setVisibility(View.VISIBLE);
            }
            return;
        }
        // With no unread items the dot is always hidden. INVISIBLE keeps its layout space.
        this.activity.mineNotifyFlag.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAppendAtEnd(BaseList baseList, int pos) {
    }
}
