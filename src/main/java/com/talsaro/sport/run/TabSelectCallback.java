/*
 * Swaps the page shown in RunTabView's web view container when a tab is checked. It creates one
 * GroupRunView per tab position on first use and caches it in tabPages for later selections.
 */
package com.talsaro.sport.run;

import com.talsaro.sport.main.GroupRunView;
import com.talsaro.sport.widget.TabHeadView;

import java.util.HashMap;

class TabSelectCallback implements TabHeadView.OnTabCheckListener {
    final RunTabView tabView;

    TabSelectCallback(RunTabView tabView) {
        this.tabView = tabView;
    }

    @Override
    public void onChecked(int position) {
        // Clearing first detaches the previously shown page, so a cached view has no parent when
        // it is added again.
        tabView.webviewContainer.removeAllViews();
        @SuppressWarnings("unchecked")
        HashMap<String, String> map = (HashMap<String, String>) tabView.tabBar
                .getList().get(position);
        String url = map.get("url");
        GroupRunView view = tabView.tabPages.get(position);
        if (view == null) {
            view = new GroupRunView(tabView.activity, url);
            view.hideTitleLayout();
            view.setOpenUrl(true);
            tabView.tabPages.put(position, view);
        }
        tabView.webviewContainer.addView(view);
    }
}
