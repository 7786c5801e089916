/*
 * Shows a user's week health reports as pages in a ViewPager. onCreate binds the views and
 * requests the report summary. WeekHealthCallback then does one of three things: it builds one
 * FragmentNewWeekReport per week through buildPages, shows the no-data state, or toasts an error.
 * Shares started from this screen use one ShareCallback, which notifies the fragment at the
 * pager's current position on success. onDestroy cancels any pending request and detaches the
 * adapter.
 */
package com.talsaro.sport.run;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsaro.common.base.CancelAble;
import com.talsaro.open.tencent.TencentShare;
import com.talsaro.openutils.IShareCallback;
import com.talsaro.openutils.ShareUrlResBase;
import com.talsaro.openutils.YDOpen;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.cache.SpCahce;
import com.talsaro.sport.common.domain.UserObject;
import com.talsaro.sport.common.widget.ProgressWheel;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.controller.account.WeekReportApi;
import com.talsaro.sport.ui.base.ActivitySportBase;

import java.util.ArrayList;
import java.util.List;

public class NewWeekHealthActivity extends ActivitySportBase implements
		ViewPager.OnPageChangeListener {
	public FragmentPagerAdapter adapter;
	protected ViewPager pager;
	public List<FragmentNewWeekReport> reports;

	/**
	 * Week count from the last buildPages call, exposed through getWeekCount.
	 */
	private int weekCount = 0;

	/**
	 * The in-flight summary request. requestWeekReport sets it, WeekHealthCallback clears it when
	 * the request finishes, and onDestroy cancels it.
	 */
	CancelAble request = null;
	public ShareCallback shareCallback;
	private RelativeLayout stateLayout;
	private ProgressWheel stateWheel;
	private TextView stateText;
	/**
	 * Set by each page's ReportNetCallback: true after its report data loaded, false after a
	 * failure.
	 */
	private boolean reportLoaded; // 周报是否加载完成

	public NewWeekHealthActivity() {
		super();
		// The adapter is created here, before onCreate, and is only attached to the pager in
		// buildPages.
		adapter = new WeekReportPagerAdapter(this,
				getSupportFragmentManager());
	}

	/**
	 * Caches user objects keyed by the user id as a string; read in getCachedUser.
	 */
	private SpCahce<UserObject> userCache = new SpCahce<UserObject>(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_week_report);
		initViews();
		loadData();
	}
	private void initViews() {
		stateLayout = (RelativeLayout)findViewById(R.id.new_week_report_state_layout);
		stateWheel = (ProgressWheel)findViewById(R.id.new_week_report_state_wheel);
		stateText = (TextView)findViewById(R.id.new_week_report_state_text);
		pager = (ViewPager) findViewById(R.id.new_report_viewpager);
	}
	public void loadData() {
		String title = getString(R.string.weekreport_title);
		setTitle(title);
		// The progress stays up until WeekHealthCallback dismisses it.
		showProgress(getString(R.string.weekreport_loading), false, null);
		requestWeekReport();
	}

	public void requestWeekReport() {
		request = WeekReportApi.getWeekReport(0,
				new WeekHealthCallback(this));
	}

	public void showNoData() {
		pager.setVisibility(View.GONE);
		stateLayout.setVisibility(View.VISIBLE);
		stateWheel.setVisibility(View.INVISIBLE);
		stateText.setText(getString(R.string.weekreport_nodata_week));
	}

	public void buildPages(int num) {
		this.weekCount = num;
		dismissProgress();
		if (reports == null) {
			reports = new ArrayList<FragmentNewWeekReport>();
		}
		reports.clear();

		// Fragments are added from the highest week index down. For num 3 the list holds week
		// indexes 2, 1, 0, so position 0 carries index num-1 and the last position carries index
		// 0.
		if (num > 0) {
			for (int i = num - 1; i >= 0; i--) {
				FragmentNewWeekReport report = new FragmentNewWeekReport();
				report.setWeekIndex(i);
				reports.add(report);
			}
		} else {
			// With zero or a negative count the list is dropped entirely, and the later users of
			// reports check it for null.
			reports = null;
		}

		try {
			pager.setAdapter(adapter);
			pager.setOnPageChangeListener(this);
			// Opens on the last position. For num 3 that is position 2, which has week index 0.
			selectLastPage();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public int getWeekCount() {
		return weekCount;
	}

	public void selectLastPage() {
		try {
			if (reports.size() > 0) {
				try {
					int pageNumbers = reports.size();
					pager.setCurrentItem(pageNumbers - 1);
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	public UserObject getCachedUser() {
		// Looks up the cached user under the current uid as a string. If the cache returns null,
		// it falls back to the account's user object.
		UserObject obj = (UserObject) userCache.getSpObject(
				new UserObject(), "" + AppInstance.uid());
		if (obj == null) {
			obj = AppInstance.account().getUserObject();
		}
		return obj;
	}

	public void setReportLoaded(boolean loaded) {
		this.reportLoaded = loaded;
	}

	public boolean isReportLoaded() {
		return this.reportLoaded;
	}

	@Override
	protected void onDestroy() {
		// Cancels the outstanding summary request. It then releases the fragment list and detaches
		// the adapter from the pager before the base teardown runs.
		if (request != null) {
			request.cancel();
			request = null;
		}
		if (reports != null) {
			reports.clear();
			reports = null;
		}
		if (pager != null) {
			pager.setAdapter(null);
		}
		super.onDestroy();
	}

	// -----------------------分享相关----------------------------
	public ShareCallback getShareCallback() {
		// Created on first use and reused by every later call, including both QQ share paths.
		if (shareCallback == null) {
			shareCallback = new ShareCallback();
		}

		return shareCallback;
	}

	private class ShareCallback implements IShareCallback {

		@Override
		public void onSuccess() {
			if (reports != null && reports.size() > 0) {
				// Uses the pager's current position as the index into reports.
				reports.get(pager.getCurrentItem()).onShareSucceeded();
			}
		}

		@Override
		public void onCancel() {

		}

		@Override
		public void onError(String reason) {
			// Errors surface as a toast; a cancel is ignored.
			showToast(reason);
		}
	}

	public void shareImageToQq(String path) {
		TencentShare.shareImageToQQSession(this, path, getShareCallback());
	}

	public void shareToQzone(ShareUrlResBase shareTurl) {
		TencentShare.shareToQzone(this, shareTurl, getShareCallback());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Hands every activity result to the YDOpen helper before the base class handles it.
		YDOpen.instance().onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}
}
