/*
 * Builds a row of radio-button tabs from a JSON config and slides an indicator line under the
 * checked one. loadTabs parses the config and has setCount inflate one button per entry, with its
 * index as id. It then titles the buttons and checks the tab whose status is 1. Each check goes
 * through TabCheckChangeListener to moveIndicator, which notifies the listener with that id and
 * repositions the line. tabList keeps each tab's title, status and url in button order.
 */
package com.talsaro.sport.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.Tools;
import com.talsaro.sport.common.utils.RunUtils;
import com.talsaro.sport.controller.account.AppInstance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabHeadView extends LinearLayout {
    // 总共有多少个tab
    private int tabCount = 0;
    private String titleKey = "title";
    private String statusKey = "status";
    private String urlKey = "url";

    private List<HashMap<String, String>> tabList = new ArrayList<HashMap<String, String>>();

    public OnTabCheckListener listener = null;
    protected RadioGroup tabGroup;
    protected View tabLine;
    private RelativeLayout.LayoutParams lineParams;

    public void initView(Context context) {
        inflate(context, R.layout.tab_index_headview, this);
        getViews();
    }

    private void getViews() {
        tabGroup = (RadioGroup) findViewById(R.id.tab_head_view);
        tabLine = findViewById(R.id.line);
    }

    public TabHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TabHeadView(Context context) {
        super(context);
        initView(context);
    }

    public List<HashMap<String, String>> getList() {
        return tabList;
    }

    public void loadTabs() {
        String urlStr = ShadowApp.context().getString(R.string.widget_TabHeadView_FEED_DOMAIN_CIRCLE) + "https://feed.sportapp.example/feed/feedFlowV2?feed_type=circle" +
                ShadowApp.context().getString(R.string.widget_TabHeadView_FEED_DOMAIN_FRIENDS) + "https://feed.sportapp.example/feed/feedFlowV2?feed_type=friends" +
                ShadowApp.context().getString(R.string.widget_TabHeadView_FEED_DOMAIN_NEARBY) + "https://feed.sportapp.example/feed/feedFlowV2?feed_type=nearby'}]}";
        String data = urlStr;

        // Debug builds always use the built-in config; other builds pick a remote parameter by
        // login state.
        if (!ShadowApp.isDebug()) {
            if (AppInstance.account().hasLogin()) {
                data = Tools.getInstance().getUmengStrParams("tab_head", "");
            } else {
                data = Tools.getInstance().getUmengStrParams("tab_head_nologin", "");
            }
        }
        // An empty remote value falls back to the built-in config.
        if (data.length() < 1)
        {
            data = urlStr;
        }

        try {
            JSONObject obj = new JSONObject(data);
            JSONArray array = obj.getJSONArray("data");
            tabCount = array.length();
            // The check listener is registered here, before the loop below, so checking the
            // status-1 tab already moves the indicator and notifies the listener.
            setCount(tabCount);
            for (int i = 0; i < array.length(); i++) {
                HashMap<String, String> hashMap = new HashMap<String, String>();
                JSONObject jsonObject = array.getJSONObject(i);
                hashMap.put(titleKey, jsonObject.getString(titleKey));
                hashMap.put(statusKey, jsonObject.getString(statusKey));
                // The stored url gets "&is_coach=true" appended and is passed through
                // RunUtils.addUrlUserId; the button shows only the title.
                hashMap.put(urlKey, RunUtils.addUrlUserId(jsonObject.getString(urlKey) + "&is_coach=true"));
                tabList.add(hashMap);
                ((RadioButton) tabGroup.getChildAt(i)).setText(jsonObject.getString(titleKey));
                if (jsonObject.getInt(statusKey) == 1) {
                    ((RadioButton) tabGroup.getChildAt(i)).setChecked(true);
                }
            }
        } catch (JSONException e) {
            // A malformed config or a missing key stops parsing midway. The buttons from setCount
            // stay, but those after the failing entry are left untitled.
            e.printStackTrace();
        }
    }


    public interface OnTabCheckListener {
        public void onChecked(int position);
    }

    public void setOnbuttonCheck(OnTabCheckListener listener) {
        this.listener = listener;
    }

    public void setCount(int count) {

        for (int i = 0; i < count; i++) {
            addTab(i);
        }

        tabGroup.setOnCheckedChangeListener(new TabCheckChangeListener(this));
    }

    //index为RadioButton的ID
    public void moveIndicator(int index) {
        if (listener != null) {
            listener.onChecked(index);
        }

        try {
            // Each tab gets an equal share of the display width: a 1080 px screen with 3 tabs
            // gives 360 px per tab. If tabCount is 0, the division throws and the empty catch
            // leaves the line unchanged.
            int width = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() / tabCount;
            // With 20 dp at density 3, the padding is 60 px, so the line is 240 px wide and for
            // index 1 starts at 420 px.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
            lineParams = (RelativeLayout.LayoutParams) tabLine.getLayoutParams();
            lineParams.width = width - padding * 2;
            lineParams.leftMargin = index * width + padding;
            tabLine.setLayoutParams(lineParams);
        } catch (Exception e) {

        }
    }

    public View addTab(int id) {
        // With attachToRoot true, inflate returns tabGroup itself. This relies on each call adding
        // one child, so the child at position id is the button just added.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.head_view_item, tabGroup, true);
        ((RadioGroup) view).getChildAt(id).setId(id);
        return view;
    }
}
