/*
 * Keeps the banner data sent by updateData in a map keyed by banner id, and renders one banner as
 * a vertical list of text lines. initBanner creates the view and fills it from whatever data is
 * already stored; later updateData calls render it again. Only the most recent initBanner's view
 * and id are kept.
 */
package com.talsaro.yue.dad;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The banner module ModuleHub builds by name: a banner shows the titles of the entries
 * ("url_infos") last handed to updateData for its banner id.
 */
public class ModuleDad extends com.talsaro.yuebase.imodule.IModuleDad {

    /**
     * A JSON without "banner_id" is stored under the null key, which HashMap accepts.
     */
    private final java.util.Map<String, JSONObject> data = new java.util.HashMap<>();
    private LinearLayout bannerView;
    private String bannerId;

    @Override
    public void doCloseBanner() {
        if (bannerView != null) bannerView.setVisibility(View.GONE);
    }

    @Override
    public void doRefreshBanner() {
        if (bannerView == null) return;
        // The old lines are removed first. If the stored data has no "url_infos" array, the view
        // is left empty and its visibility is unchanged.
        bannerView.removeAllViews();
        JSONObject info = data.get(bannerId);
        JSONArray items = info != null ? info.optJSONArray("url_infos") : null;
        if (items == null) return;
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item == null) continue;
            TextView text = new TextView(bannerView.getContext());
            // {"title":"A"} shows A and {"url":"u"} shows u; an entry with neither shows an empty
            // line. Entries that are not objects were skipped above.
            text.setText(item.optString("title", item.optString("url", "")));
            bannerView.addView(text);
        }
        bannerView.setVisibility(View.VISIBLE);
    }

    @Override
    public View getBannerView() {
        return bannerView;
    }

    @Override
    public View initBanner(Context context, String banner_id) {
        bannerId = banner_id;
        bannerView = new LinearLayout(context);
        bannerView.setOrientation(LinearLayout.VERTICAL);
        doRefreshBanner();
        return bannerView;
    }

    /**
     * banner_id carries the JSON of the home screen's ad entries; it is kept as the data of the
     * banner it names ("banner_id" in it, else the default banner).
     */
    @Override
    public void updateData(Context context, String banner_id) {
        try {
            JSONObject json = new JSONObject(banner_id);
            data.put(json.optString("banner_id", null), json);
            doRefreshBanner();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
