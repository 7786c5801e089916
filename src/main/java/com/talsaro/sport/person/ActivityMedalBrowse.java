/*
 * Pages through medals, one per page, starting from the list and index passed by ActivityMedal.
 * onCreate builds a MedalBrowseFragment for each medal, reusing fragments the FragmentManager
 * kept, and may mark the opening page to share. Drawing a medal posts to the server. onMedalDrawn
 * then marks it obtained, sets result code 1 with the full list for ActivityMedal, and rewrites
 * the same cache that ActivityMedal reads. Share results come back through one ShareCallback,
 * which forwards success to the current page.
 */
package com.talsaro.sport.person;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.open.tencent.TencentShare;
import com.talsaro.openutils.IShareCallback;
import com.talsaro.openutils.ShareUrlResBase;
import com.talsaro.openutils.YDOpen;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.Configs;
import com.talsaro.sport.common.utils.Utils;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.person.domain.MedalDetail;
import com.talsaro.sport.ui.base.ActivitySportBase;
import com.talsaro.sport.widget.MedalPopupWindow;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ActivityMedalBrowse extends ActivitySportBase {
	/**
	 * Filled once in onCreate; index i holds the fragment for medals.get(i).
	 */
	List<MedalBrowseFragment> pageFragments = new ArrayList<MedalBrowseFragment>();
	ViewPager pager;
	MedalPopupWindow shareHelper;
	private List<MedalDetail> medals;
	/**
	 * Starts at the count passed in and grows by one for each draw.
	 */
	private int obtainedCount;
	private int browseIndex;
	private boolean shareFlag;
	Call requestCall;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_medal_browse);
		// 初始化设置
		setTitle(R.string.medal_activity_title);
		pager = (ViewPager) findViewById(R.id.medal_browse_viewpager);

		BrowsePagerAdapter browsePagerAdapter = new BrowsePagerAdapter(
				getSupportFragmentManager());

		// 初始化数据
		if (medals == null) {
			medals = new ArrayList<MedalDetail>();
		} else {
			medals.clear();
		}

		if (getIntent() != null && getIntent().getExtras() != null) {
			// Replaces the list made above. When the extras lack this key it becomes null, and no
			// pages are built.
			medals = (List<MedalDetail>) getIntent().getExtras()
					.getSerializable(ActivityMedal.EXTRA_MEDALS);
			// Both values default to 0 when their extras are missing.
			obtainedCount = getIntent().getIntExtra(ActivityMedal.EXTRA_GOT_COUNT, 0);
			browseIndex = getIntent().getIntExtra(ActivityMedal.EXTRA_BROWSE_INDEX, 0);
		}

		if (medals != null) {
			for (int i = 0; i < medals.size(); i++) {
				// After recreation the pager reuses the fragments kept by the FragmentManager.
				Fragment restored = getSupportFragmentManager().findFragmentByTag(
						"android:switcher:" + pager.getId() + ":" + i);
				MedalBrowseFragment fragment = restored instanceof MedalBrowseFragment
						? (MedalBrowseFragment) restored : new MedalBrowseFragment();
				// The setters also run on restored fragments, so those show the current list
				// rather than older data.
				fragment.setMedalDetail(medals.get(i));
				fragment.setPosition(i);
				fragment.setMedalCount(medals.size());
				// Auto-share starts off on every page and is turned on below for the opening page
				// only.
				fragment.setAutoShare(false);
				pageFragments.add(fragment);
			}
		}

		// 初始化事件
		pager.setAdapter(browsePagerAdapter);
		// Set before getCurrentItem is read below. ViewPager clamps an index past the last page.
		pager.setCurrentItem(browseIndex);
		
		// The share extra marks the opening page for auto-share.
		if(getIntent().getBooleanExtra("share", false) && pageFragments != null && pageFragments.size() > 0) {
			pageFragments.get(pager.getCurrentItem()).setAutoShare(true);
		}
	}

	// fragment返回上一个
	public void goPrevious(int position) {
		if (pager != null) {
			// Called by a fragment with its own position. ViewPager clamps -1 to the first page.
			pager.setCurrentItem(position - 1);
		}
	}

	// fragment获取下一个
	public void goNext(int position) {
		if (pager != null) {
			// Past the last page, the index is clamped, so the pager stays where it is.
			pager.setCurrentItem(position + 1);
		}
	}

	public void onMedalDrawn(MedalDetail medalDetail) {
		// 替换medalList中的值
		for (MedalDetail medalData : medals) {
			// Matches by title, not by key as ActivityMedal does, and only the first match
			// changes.
			if (medalData.getTitle().equals(medalDetail.getTitle())) { // title相同,修改状态
				medalData.setStatus(1);
				break;
			}
		}

		obtainedCount++;

		// 将新列表返回
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable(ActivityMedal.EXTRA_MEDALS,
				(Serializable) medals); // 传递所有数据过去
		intent.putExtras(bundle);
		// Result code 1 with the list is what ActivityMedal.onActivityResult expects. Each draw
		// replaces the earlier result.
		setResult(1, intent);

		// saveData
		Gson gson = new GsonBuilder().disableHtmlEscaping().create();
		// Keeps the cache in step, so a later ActivityMedal.loadCachedMedals sees the new status.
		saveGridInfo(gson.toJson(medals));
	}

	public void saveGridInfo(String info) {
		// Same keys and encoding as ActivityMedal.saveGridInfo, so both screens share one cache.
		Configs.getInstance().saveStringData("person_grid_info",
				Utils.decode(info));
		Configs.getInstance().saveLongData("person_grid_time",
				System.currentTimeMillis());
	}

	private class BrowsePagerAdapter extends FragmentPagerAdapter {

		public BrowsePagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public Fragment getItem(int position) {
			return pageFragments == null ? null : pageFragments.get(position);
		}

		@Override
		public int getCount() {
			return pageFragments == null ? 0 : pageFragments.size();
		}
	}

	public int getObtainedCount() {
		return obtainedCount;
	}

	/**
	 * Created on first use by getShareCallback, so both share methods pass the same instance.
	 */
	public ShareCallback shareCallback;

	public ShareCallback getShareCallback() {
		if (shareCallback == null) {
			shareCallback = new ShareCallback();
		}

		return shareCallback;
	}

	private class ShareCallback implements IShareCallback {

		@Override
		public void onSuccess() {
			if(pageFragments != null && pageFragments.size() > 0) {
				// Success goes to whichever page is showing at that moment.
				pageFragments.get(pager.getCurrentItem()).onShareSuccess();
			}
		}

		@Override
		public void onError(String reason) {
			// The reason string is shown as it is.
			showToast(reason);
		}

		@Override
		public void onCancel() {
		}

	}

	public void shareImageToQq(String uri) {
		TencentShare.shareImageToQQSession(this, uri, getShareCallback());
	}

	public void shareToQzone(ShareUrlResBase shareContent) {
		TencentShare.shareToQzone(this, shareContent, getShareCallback());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result goes to YDOpen first, then to the base class.
		YDOpen.instance().onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void setShareFlag(boolean shareFlag) {
		this.shareFlag = shareFlag;
	}

	public boolean getShareFlag() {
		return shareFlag;
	}

	public void refreshCurrent() {
		if(pageFragments != null && pageFragments.size() > 0) {
			// Asks the visible page to share its medal.
			pageFragments.get(pager.getCurrentItem()).shareMedal();
		}
	}

	public void drawMedal(MedalDetail medalDetail) {
		// Unlike ActivityMedal.drawMedal, no progress is shown here. The reply goes to
		// MedalBrowseGetCallback along with the medal.
		requestCall = YDNetWorkBase.netWork().asyncPostInternal(
				"https://api.example/sport/operate_user_honor_v2",
				YDHttpParams.genValidParams("user_id",
						AppInstance.uid(), "key", medalDetail.getKey(),
						"oper_type", "draw"),
				new MedalBrowseGetCallback(this, medalDetail));
	}
}
