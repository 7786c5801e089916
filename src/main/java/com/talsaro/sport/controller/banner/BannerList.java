/*
 * Keeps a per-user list of banner items and a count of unread ones, cached as a JSON string in
 * user preferences so a new instance has items before any network request. query posts a request
 * at most once every three hours, and BannerQueryCallback passes the response array to parseItems
 * and then saveItems. An item flagged for first guide counts as unread until markItemRead stores
 * false under its notify key. parseItems reads that stored flag again on every load, so a read
 * item stays read across cached and fresh lists.
 */
package com.talsaro.sport.controller.banner;

import android.content.SharedPreferences;

import com.talsaro.common.data.QueryList;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.utils.JsonEx;
import com.talsaro.common.utils.YDAssert;
import com.talsaro.sport.common.Configs;
import com.talsaro.sport.controller.UserInstance;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.controller.net.NetWork;
import com.talsaro.sport.controller.net.Report;
import com.talsaro.yuebase.controller.tools.Utils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

public class BannerList extends QueryList<BannerList.BannerItem> {


	static public class BannerItem {
		 public String image;
		 public String action;
		 public String title;
		 public String guideText;
		 public boolean firstGuide;
		 private String notifyKey;
		 private String itemTag;

		/**
		 * A first_guide of 1 only makes the item a candidate; the real flag comes from the
		 * preference under notify_key, defaulting to true so a never-seen item is unread. Without
		 * notify_key the key is title plus guideText, so title "Run" with no guide_text gives the
		 * key "Runnull".
		 */
		private BannerItem(JSONObject object, SharedPreferences pref) {
			image = object.optString("image", null);
			action = object.optString("action");
			title = object.optString("title");
			guideText = object.optString("guide_text", null);

			firstGuide = (object.optInt("first_guide", 0) == 1);
			if (firstGuide) {
				notifyKey = object.optString("notify_key", null);
				if (notifyKey == null)
					notifyKey = title + guideText;
				firstGuide = pref.getBoolean(notifyKey, true);
			}
			itemTag = object.optString("item_tag", null);
		}
	}
	private static final String prefsName = "mutable_items";
	private static final String itemsKey = "items";

	private ArrayList<BannerItem> bannerItems = new ArrayList<>();
	private SharedPreferences prefs;

	private static final String timestampKey = "mine_mutable_items_ts";
	private int unreadCount = 0;
	private Call pendingCall;
	public BannerList() {
		prefs = UserInstance.userPreferences(prefsName);
		loadCachedItems();
	}

	/**
	 * unreadCount is reset first, so it always matches the list just built. A null or empty array
	 * clears the list but notifies listeners only if there was something to clear.
	 */
	void parseItems(JSONArray array) {
		unreadCount = 0;
		if (array == null || array.length() == 0) {
			if (!bannerItems.isEmpty()) {
				bannerItems.clear();
				notifyListUpdate();
			}
			return;
		}
		bannerItems.clear();
		for (int i = 0, cnt = array.length(); i != cnt; ++i) {
			BannerItem newItem = new BannerItem(array.optJSONObject(i), prefs);
			bannerItems.add(newItem);
			if (newItem.firstGuide)
				++unreadCount;
		}
		notifyListUpdate();
	}
	/**
	 * A null or empty array removes the cached string, so the next instance starts with an empty
	 * list instead of stale items.
	 */
	final void saveItems(JSONArray array) {
		if (array == null || array.length() == 0) {
			prefs.edit().remove(itemsKey).apply();
		} else {
			prefs.edit().putString(itemsKey, array.toString()).apply();
		}
	}

	private void loadCachedItems() {
		String array = UserInstance.userPreferences(prefsName).getString(itemsKey, null);
		JSONArray jsonArray = JsonEx.jsonArrayFromString(array);
		if (jsonArray != null) {
			parseItems(jsonArray);
		}
	}
	/**
	 * The timestamp is set before the request is sent, so a request that fails still blocks
	 * another one for three hours. When the call is skipped, the listener is not called at all.
	 */
	@Override
	public void query(OnQueryFinishedListener listener) {
		// refresh at most once every three hours
		if (!Utils.isActionExpiry(timestampKey, 60 * 60 * 3L * 1000))
			return;
		Utils.setActionLastTs(timestampKey);
        YDHttpParams params = YDHttpParams.genValidParams("user_id", AppInstance.uid());
        String url = Configs.getInstance().getHostUrl() + "/banner/get_items";
        pendingCall = NetWork.netWork().asyncPostInternal(url, params, new BannerQueryCallback(this, listener));
	}

	/**
	 * The list arrives in a single response, so hasMore is always false and queryMore is not meant
	 * to be reached.
	 */
	@Override
	public void queryMore(OnQueryFinishedListener listener) {
		YDAssert.assertTrue(false);
	}

	@Override
	public boolean hasMore() {
		return false;
	}

	@Override
	public List<BannerItem> data() {
		return bannerItems;
	}
	/**
	 * Cancels only the latest request started by query; a cancelled request is forgotten so a
	 * second cancel does nothing.
	 */
	@Override
	public void cancel() {
		if (pendingCall != null) {
			pendingCall.cancel();
			pendingCall = null;
		}
	}
	public boolean hasUnread() {
		return unreadCount > 0;
	}
	/**
	 * The unread flag is cleared once per item and saved so it survives reloads. Listeners are
	 * notified only when the count reaches zero, the point where hasUnread turns false. The report
	 * is sent on every call for a tagged item, read or not.
	 */
	public void markItemRead(BannerItem item) {
		if (item.firstGuide) {
			item.firstGuide = false;
			prefs.edit().putBoolean(item.notifyKey, false).apply();
			--unreadCount;
			if (unreadCount == 0)
				notifyListUpdate();
		}
		if (item.itemTag != null)
			Report.reportAd(item.itemTag);
	}
}
