/*
 * Shows a RankListView inside a ScrollView built in code. A cached table appears at once,
 * otherwise a progress indicator shows. fetchIntro is always started, so RankIntroduceCallback can
 * deliver the server's table, which it receives with this activity.
 */
package com.talsaro.sport.ui.rank;

import android.os.Bundle;
import android.widget.ScrollView;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.ui.base.ActivitySportBase;
import com.talsaro.yuebase.controller.account.rank.RankIntroManager;

import java.util.ArrayList;

/**
 * Rank introduction: the table of levels and the growth values they need, shown from the cache
 * at once and refreshed from the server (rank_introduction) when nothing is cached yet.
 */
public class ActivityRankIntroduce extends ActivitySportBase {
    /** Set once a table is on screen; a later reply does not replace it (RankIntroduceCallback). */
    boolean hasData = false;
    private ScrollView container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.rank_introduce_title));
        container = new ScrollView(this);
        setContentView(container);
        RankIntroManager manager = RankIntroManager.getInstance();
        if (manager.hasCache()) {
            manager.loadCache();
            showIntro(manager.getRankList());
        } else {
            showProgress();
        }
        manager.fetchIntro(new RankIntroduceCallback(this));
    }

    void showIntro(ArrayList<RankIntroManager.RankIntroItem> list) {
        // An empty or missing list leaves the screen as it is, including any progress indicator,
        // and does not set hasData.
        if (list == null || list.isEmpty()) {
            return;
        }
        hasData = true;
        // A ScrollView takes only one direct child, so the old table is removed before the new one
        // is added.
        container.removeAllViews();
        container.addView(new RankListView(this, list));
    }
}
