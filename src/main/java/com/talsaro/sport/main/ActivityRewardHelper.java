/*
 * Loads the reward items once in onCreate with one POST that carries the user id, showing progress
 * until onNetFinished. A good reply replaces the item list from the "infos" array, and showItems
 * rebuilds one inflated row per item. A failed reply shows its message as a toast and shows the
 * empty text. Each row carries its list index as its tag, and onClick uses that index to find the
 * item and pass its routing fields to NotifyRouter.
 */
package com.talsaro.sport.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.controller.net.NetWork;
import com.talsaro.sport.run.domain.RewardHelper;
import com.talsaro.sport.run.domain.RewardHelperItem;
import com.talsaro.sport.ui.NotifyRouter;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The reward helper page behind the home red bag: the user's reward items (the same list whose
 * untaken count is the badge), each with its title, detail and state; a tap routes the item's
 * notify type, param and url like a notification.
 */
public class ActivityRewardHelper extends com.talsaro.sport.ui.base.ActivitySportBase
        implements YDNetWorkBase.YDNetCallBack, View.OnClickListener {

    private LinearLayout listLayout;
    private TextView emptyText;
    /**
     * Filled only by onNetFinished. Row tags are indexes into this list, so it must not change
     * while its rows are on screen.
     */
    private final List<RewardHelperItem> items = new ArrayList<RewardHelperItem>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_helper);
        setTitle(R.string.reward_helper_title);
        listLayout = (LinearLayout) findViewById(R.id.reward_helper_list);
        emptyText = (TextView) findViewById(R.id.reward_helper_empty);
        showProgress();
        NetWork.netWork().asyncPostInternal(RewardHelper.kRewardHelperUrl,
                YDHttpParams.genValidParams("user_id", AppInstance.uid()), this);
    }

    @Override
    public void onNetFinished(NetResult result) {
        dismissProgress();
        // The reply can arrive after the page has closed; nothing is drawn then.
        if (isFinishing()) {
            return;
        }
        if (!result.ok()) {
            showToast(result.msg());
            emptyText.setVisibility(View.VISIBLE);
            return;
        }
        items.clear();
        // A missing "infos" array ends the loop at once, so items stays empty and the empty text
        // shows.
        JSONArray infos = result.data().optJSONArray("infos");
        for (int i = 0; infos != null && i < infos.length(); i++) {
            // Each array position becomes one item, whatever it holds.
            items.add(new RewardHelperItem(infos.optJSONObject(i)));
        }
        showItems();
    }

    private void showItems() {
        // Old rows are removed first, so a rebuild does not duplicate them.
        listLayout.removeAllViews();
        emptyText.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < items.size(); i++) {
            RewardHelperItem item = items.get(i);
            // Inflated against the list for its layout params but not attached yet; addView
            // attaches it below. The state text is the got string only for kGotReward, and every
            // other state shows the check string.
            View row = inflater.inflate(R.layout.item_reward_helper_row, listLayout, false);
            ((TextView) row.findViewById(R.id.reward_helper_item_title)).setText(item.reward_title);
            ((TextView) row.findViewById(R.id.reward_helper_item_detail)).setText(item.reward_detail);
            ((TextView) row.findViewById(R.id.reward_helper_item_state)).setText(
                    item.reward_state == RewardHelperItem.kGotReward ? R.string.reward_helper_got : R.string.reward_helper_check);
            // The index is boxed as an Integer, which onClick casts back.
            row.setTag(i);
            row.setOnClickListener(this);
            listLayout.addView(row);
        }
    }

    @Override
    public void onClick(View v) {
        RewardHelperItem item = items.get((Integer) v.getTag());
        NotifyRouter.routeNotify(this, item.notify_type, item.param, item.url, item.native_int);
    }
}
