/*
 * Lists the user's medals in two pager tabs, obtained and not yet obtained, kept in step with a
 * segment control. start passes two values through static fields, which onCreate copies and
 * clears. loadHonors requests the medal list from the server, and loadCachedMedals reads a
 * week-long cache. refreshLists then splits medalList by status into the two fragments. Drawing a
 * medal posts to the server and, on success, moves the medal between lists and rewrites the cache.
 * ActivityMedalBrowse, opened with request code 0, returns an updated list with result code 1.
 */
package com.talsaro.sport.person;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.Configs;
import com.talsaro.sport.common.utils.Utils;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.person.domain.MedalDetail;
import com.talsaro.sport.ui.base.ActivitySportBase;
import com.talsaro.sport.ui.user.medal.MedalListFragment;
import com.talsaro.sport.widget.MedalPopupWindow;
import com.talsaro.sport.widget.OnSegmentControlClickListener;
import com.talsaro.sport.widget.SegmentControl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ActivityMedal extends ActivitySportBase implements
		ViewPager.OnPageChangeListener, OnSegmentControlClickListener {
	/**
	 * Extra keys shared with ActivityMedalBrowse, which reads the list, the obtained count and the
	 * start index under these names.
	 */
	public static final String EXTRA_MEDALS = "medalmodel";
	public static final String EXTRA_GOT_COUNT = "hasgetcount";
	public static final String EXTRA_BROWSE_INDEX = "browseindex";
	/**
	 * Pager page indexes. The obtained fragment is page 0 and the unobtained fragment is page 1.
	 */
	public static final int TAB_FIRST = 0;
	public static final int TAB_SECOND = 1;
	public static final int TAB_THIRD = 2;
	private static final String EXTRA_FROM_RUN_VIEW = "is_from_run_view";
	private static final String EXTRA_KEY = "key";

	/**
	 * Per-instance copies of the static values below, taken in onCreate.
	 */
	private boolean fromRunViewFlag;
	/**
	 * Static hand-off from start to onCreate. It is cleared once copied, so a later creation
	 * without start sees false and null.
	 */
	private static boolean fromRunView;
	private String pendingData;
	private static String pendingExtra;

	// 缓存时间
	private final long CACHE_DURATION = 1000 * 60 * 60 * 24 * 7;
	private SegmentControl segmentControl;

	Call requestCall; // 请求奖章的句柄

	private List<MedalListFragment> pageFragments; // 所有界面
	private MedalListFragment gotMedalFragment; // 已获得奖章
	private MedalListFragment ungotMedalFragment; // 未获得奖章
	private ViewPager medalPager;
	private MedalPagerAdapter pagerAdapter;
	MedalPopupWindow shareHelper;
	List<MedalDetail> medalList;
	private List<MedalDetail> obtainedMedals;
	private List<MedalDetail> unobtainedMedals;

	@Override
	protected boolean hasNavigationBar() {
		return false;
	}

	public static void start(Context ctx, boolean fromRunView, String extra) {

		Intent intent = new Intent(ctx, ActivityMedal.class);

		ActivityMedal.fromRunView = fromRunView;
		ActivityMedal.pendingExtra = extra;

		ctx.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		fromRunViewFlag = fromRunView;
		pendingData = pendingExtra;

		fromRunView = false;
		pendingExtra = null;

		setContentView(R.layout.activity_medal);

		// 初始化参数
		medalPager = (ViewPager) findViewById(R.id.medal_layout_viewpager);
		pageFragments = new ArrayList<MedalListFragment>();
		gotMedalFragment = new MedalListFragment();
		ungotMedalFragment = new MedalListFragment();

		// Order matters: index 0 shows obtained medals and index 1 unobtained ones, matching the
		// segment indexes.
		pageFragments.add(gotMedalFragment);
		pageFragments.add(ungotMedalFragment);

		segmentControl = (SegmentControl) findViewById(R.id.medal_layout_segment);
		segmentControl.setOnSegmentControlClickListener(this);

		// 初始化布局事件
		medalPager.setOnPageChangeListener(this);
		findViewById(R.id.medal_layout_back).setOnClickListener(
				new MedalCloseListener(this));

		// 初始化ViewPager
		pagerAdapter = new MedalPagerAdapter(getSupportFragmentManager());
		// The adapter reads pageFragments directly, so both fragments must be added before the
		// adapter is set.
		medalPager.setAdapter(pagerAdapter);

		// 加载数据
		loadHonors();

		// fromRunview跳转到2个页面
		if (fromRunViewFlag) {
			// When opened from a run view, the unobtained tab is shown first.
			medalPager.setCurrentItem(TAB_SECOND);
		}

	}

	@Override
	public void onSegmentControlClick(int index) {
		// Segment clicks move the pager, and onPageSelected moves the segment back, keeping the
		// two in step.
		medalPager.setCurrentItem(index);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		this.segmentControl.setSelectedIndex(position);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// After this, getCount returns 0 for the pager.
		if (pageFragments != null) {
			pageFragments.clear();
			pageFragments = null;
		}
	}

	public class MedalPagerAdapter extends FragmentPagerAdapter {
		public MedalPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the same fragment instances every time. FragmentPagerAdapter calls getItem
			// only for pages it has not yet added.
			return pageFragments.get(position);
		}

		@Override
		public int getCount() {
			return pageFragments == null ? 0 : pageFragments.size();
		}
	}

	/**
	 * 网络加载奖章数据
	 */
	public void loadHonors() {

		showProgress();
		// The reply is handled by MedalListCallback, which is given this activity.
		YDNetWorkBase
				.netWork()
				.asyncPostInternal(
						"https://api.example/sport/get_user_honor_v2",
						YDHttpParams.genValidParams("user_id", AppInstance.uid()),
						new MedalListCallback(this));
	}

	public void saveGridInfo(String info) {
		// Stores the JSON after Utils.decode, together with the time of writing. loadCachedMedals
		// reverses the encoding with Utils.unDecode and checks that time.
		Configs.getInstance()
				.saveStringData("person_grid_info",
						Utils.decode(info));
		Configs.getInstance().saveLongData("person_grid_time",
				System.currentTimeMillis());
	}

	/**
	 * 从缓存中加载勋章列表
	 */
	public void loadCachedMedals() {
		// Reuses the list object, which stays empty when the cache is invalid. The cache counts as
		// valid when now minus the stored time is between 0 and CACHE_DURATION, which is
		// 604,800,000 ms, or 7 days. With no stored time, the default 0 makes the gap far too
		// large, and a clock set back makes it negative; both cases are invalid.
		if (medalList == null) {
			medalList = new ArrayList<MedalDetail>();
		} else {
			medalList.clear();
		}
		// 判断缓存是否有效
		if (System.currentTimeMillis()
				- Configs.getInstance().getLongData(
						"person_grid_time", 0) <= CACHE_DURATION
				&& System.currentTimeMillis()
						- Configs.getInstance().getLongData(
								"person_grid_time", 0) >= 0) { // 缓存有效
			// 读取缓存数据
			String grid = Utils.unDecode(Configs.getInstance().getStringData(
					"person_grid_info", ""));
			// An empty string, as written when the cache expires, leaves medalList empty.
			if (!TextUtils.isEmpty(grid)) {
				try {
					Gson gson = new GsonBuilder().disableHtmlEscaping()
							.create();
					List<MedalDetail> medals = new ArrayList<MedalDetail>();
					// The TypeToken subclass supplies the generic List<MedalDetail> type, so Gson
					// builds MedalDetail objects rather than maps.
					medals = gson.fromJson(grid,
							new MedalDetailListTypeToken(this).getType());
					// A parse error lands in the catch and leaves medalList empty, since addAll
					// runs only after a full parse.
					if (medals != null) {
						medalList.addAll(medals);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else { // 缓存无效
			// Expired data is blanked, but the stored time is left as it is.
			Configs.getInstance()
					.saveStringData("person_grid_info", ""); // 清空缓存信息
		}
	}

	/**
	 * 分离已获得未获得奖章
	 */
	public void refreshLists() {
		// 将奖章所有list都清空
		if (obtainedMedals == null) {
			obtainedMedals = new ArrayList<MedalDetail>();
		} else {
			obtainedMedals.clear();
		}

		if (unobtainedMedals == null) {
			unobtainedMedals = new ArrayList<MedalDetail>();
		} else {
			unobtainedMedals.clear();
		}

		if (medalList != null) {
			// 分开已获得与未获得,但如果有要领取状态的勋章需要单独另处理
			int drawAbleBegin = 0; // 可领取勋章的位置

			// Status 0 medals go to the front of unobtainedMedals in their original order, with
			// status 2 medals after them. For example, statuses 2a, 0a, 2b, 0b give 0a, 0b, 2a,
			// 2b. Status 1 goes to obtainedMedals, and any other status is dropped.
			for (int i = 0; i < medalList.size(); i++) {
				MedalDetail medalDetail = medalList.get(i);

				switch (medalDetail.getStatus()) {
				case 0: // 可领取
					if (unobtainedMedals != null) {
						unobtainedMedals.add(drawAbleBegin, medalDetail);
						drawAbleBegin++;
					}
					break;
				case 2: // 未获得
					if (unobtainedMedals != null) {
						unobtainedMedals.add(medalDetail);
					}
					break;
				case 1: // 已获得
					if (obtainedMedals != null) {
						obtainedMedals.add(medalDetail);
					}
					break;
				}

			}
		}

		// 刷新界面
		if (gotMedalFragment != null) {
			// Both fragments get the run-view flag and the extra captured in onCreate.
			gotMedalFragment.showMedals(obtainedMedals, fromRunViewFlag,
					pendingData);
		}
		if (ungotMedalFragment != null) {
			ungotMedalFragment.showMedals(unobtainedMedals, fromRunViewFlag,
					pendingData);
		}
	}

	/**
	 * 打开浏览页面
	 */
	public void openBrowse(MedalDetail medalDetail, boolean share) {
		Intent intent = new Intent(this, ActivityMedalBrowse.class);
		Bundle bundle = new Bundle();
		// The whole list is passed so the browse pager can show every medal. The cast requires the
		// list object to be Serializable.
		bundle.putSerializable(EXTRA_MEDALS, (Serializable) medalList);
		// 查询当前所属的medal
		for (int i = 0; i < medalList.size(); i++) {
			if (medalList.get(i).getKey().equals(medalDetail.getKey())) {
				intent.putExtra(EXTRA_BROWSE_INDEX, i);
				break;
			}
		}
		if (obtainedMedals != null) {
			intent.putExtra(EXTRA_GOT_COUNT, obtainedMedals.size());
		}
		intent.putExtra("share", share);
		intent.putExtras(bundle);
		// Request code 0 is matched in onActivityResult.
		startActivityForResult(intent, 0);
	}

	/**
	 * 领取奖章
	 * 
	 * @param medalDetail
	 */
	public void drawMedal(MedalDetail medalDetail) {
		showProgress(R.string.medal_activity_medal_geting);

		// The Call is kept in requestCall, and the reply goes to MedalGetCallback along with the
		// medal being drawn.
		requestCall = YDNetWorkBase
				.netWork()
				.asyncPostInternal(
						"https://api.example/sport/operate_user_honor_v2",
						YDHttpParams.genValidParams("user_id", AppInstance.uid(), "key",
								medalDetail.getKey(), "oper_type", "draw"),
						new MedalGetCallback(this, medalDetail));
	}
	
	/**
	 * 领取成功
	 */
	public void onDrawSuccess(MedalDetail medal) {
		// 将该项放入已获得项中
		medal.setStatus(1);
		// Adding at size() appends, so the drawn medal lands last in the obtained tab.
		obtainedMedals.add(obtainedMedals.size(), medal);

		// Removes only the first entry with the same key.
		for (int i = 0; i < unobtainedMedals.size(); i++) {
			if (unobtainedMedals.get(i).getKey().equals(medal.getKey())) {
				// 找到,移除该项
				unobtainedMedals.remove(i);
				break;
			}
		}

		// 刷新界面
		if (gotMedalFragment != null) {
			gotMedalFragment.refresh();
		}
		if (ungotMedalFragment != null) {
			ungotMedalFragment.refresh();
		}

		// 更新缓存
		Gson gson = new GsonBuilder().disableHtmlEscaping().create();
		// The cache is rewritten from medalList. saveGridInfo also stores a new time, so the
		// week-long validity starts again.
		saveGridInfo(gson.toJson(medalList));
	}

	/**
	 * 返回
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 1 is what ActivityMedalBrowse sets after a draw, together with the whole
		// updated list.
		if (requestCode == 0
				&& resultCode == 1) { // 奖章操作
			if (data != null && data.getExtras() != null) {
				@SuppressWarnings("unchecked")
				List<MedalDetail> medalData = (List<MedalDetail>) data
						.getExtras().getSerializable(EXTRA_MEDALS);
				medalList = medalData;
				refreshLists();
			}
		}
	}
}
