/*
 * Carries the banner response back into BannerList: on success the items array replaces both the
 * in-memory list and the cached copy. The listener, if any, then gets the outcome with hasMore
 * false.
 */
package com.talsaro.sport.controller.banner;

import com.talsaro.common.data.QueryList;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

import org.json.JSONArray;

class BannerQueryCallback implements YDNetWorkBase.YDNetCallBack {
	final BannerList banner;
	final QueryList.OnQueryFinishedListener listener;
	BannerQueryCallback(BannerList banner, QueryList.OnQueryFinishedListener listener) {
		this.banner = banner;
		this.listener = listener;
	}
	@Override
	public void onNetFinished(NetResult result) {
		if (result.ok()) {
			// A missing items array yields null, which empties both the list and the cache.
			JSONArray jsonArray = result.data().optJSONArray("items");
			banner.parseItems(jsonArray);
			banner.saveItems(jsonArray);
		}
		// The listener is told after the list is updated, so it sees the new items.
		if (listener != null)
			listener.onQueryFinished(banner, result.ok(), false, result.msg());
	}
}
