/*
 * Builds one month's block of the run-record list: a header showing the month and its total
 * distance, followed by one inflated row per RunObject. setRecords reverses the given list in
 * place, picks a layout by kind, and fills each row through bindDaemonItem (kind 2) or bindRunItem
 * (all other kinds) while summing distance. Only non-kind-2 rows get a RecordClickListener, which
 * calls back into openRecordReview. The showArrow flag is shared by two paths: bindRunItem uses it
 * to show or hide each row's arrow, and openRecordReview opens a review only while it is true.
 * Call setShowArrow before setRecords if the arrows should match.
 */
package com.talsaro.sport.run;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.StepMeterConfig;
import com.talsaro.sport.common.utils.RunUtils;
import com.talsaro.sport.common.widget.SportsDialog;
import com.talsaro.sport.controller.SportUserConfig;
import com.talsaro.sport.run.outer.domain.RunObject;
import com.talsaro.yuebase.imodule.ModuleHub;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * tab_record 里面的一个月的记录视图
 */
public class MonthRecordView extends LinearLayout {

	protected RelativeLayout monthLayout;
	protected TextView monthView;
	protected TextView distanceView;
	protected LinearLayout recordContainer;

	/**
	 * The "#0.00" pattern gives at least one integer digit and exactly two decimals, so 0.5
	 * becomes "0.50".
	 */
	private DecimalFormat distanceFormat;
	private boolean showArrow = true;

	/**
	 * Attaches the month layout directly to this view and caches its children; the constructor
	 * calls it, so the view fields are set before setRecords or hideMonthLayout use them.
	 */
	public void inflateView(Context context) {
		inflate(context, R.layout.tab_record_month_item, this);
		getViews();
	}

	private void getViews() {
		monthView = (TextView) findViewById(R.id.item_month);
		distanceView = (TextView) findViewById(R.id.item_distance);
		recordContainer = (LinearLayout) findViewById(R.id.item_record_container);
		monthLayout = (RelativeLayout) findViewById(R.id.item_month_llt);
	}

	public void hideMonthLayout() {
		monthLayout.setVisibility(View.GONE);
	}

	public MonthRecordView(Context context) {
		super(context);
		distanceFormat = new DecimalFormat("#0.00");
		inflateView(context);
	}

	/**
	 * A null list returns with nothing changed. Rows are appended to recordContainer without
	 * clearing it, so a second call adds more rows while the header shows only the latest list.
	 */
	public void setRecords(List<RunObject> runData) {
		if (runData == null)
			return;
		double totalDistance = 0;
		long totime = 0;
		View subView = null;
		// Reverses the caller's list itself, so rows appear in the opposite order to the one given
		// and the caller sees the new order too.
		Collections.reverse(runData);
		for (Iterator iterator = runData.iterator(); iterator.hasNext();) {
			RunObject run = (RunObject) iterator.next();
			// 淘气记录使用单独的布局
			if(run.getKind_id()==2){
				subView = LayoutInflater.from(getContext()).inflate(R.layout.deamon_list_ivew_item,
						recordContainer, false);
			}else{
				subView = LayoutInflater.from(getContext()).inflate(R.layout.run_list_view_item,
						recordContainer, false);
			}
			// Distances are in metres, and kind-2 records are counted in the month total as well.
			totalDistance += run.getDistance();
			// This is overwritten on every pass, so after the loop it holds the time of the last
			// record iterated, which was the first in the caller's list. An empty list leaves it
			// 0, the epoch.
			totime = run.getTime();
			View subClickView = subView.findViewById(R.id.item_run);
			if (run.getKind_id() == 2) {
				bindDaemonItem(subView, run);
			} else {
				bindRunItem(subView, run);
				// The tag carries the record so RecordClickListener can read it back on click;
				// kind-2 rows get no tag or listener and so cannot open a review.
				subClickView.setTag(run);

				subClickView.setOnClickListener(new RecordClickListener(this));
			}
			recordContainer.addView(subView);
		}

		SimpleDateFormat format = new SimpleDateFormat(
				getContext().getString(R.string.item_month_record_tab_month), Locale.CHINA);
		// Record times are in seconds, and the long literal keeps the millisecond product in long
		// arithmetic, for example 1,000,000 s becomes 1,000,000,000 ms.
		monthView.setText(format.format(new Date(totime * 1000l)));
		// Metres are converted to kilometres for the header, for example 5230 m plus 4770 m gives
		// "10.00" followed by the unit string.
		distanceView.setText(distanceFormat.format(totalDistance / 1000.0d)
				+ getContext().getString(R.string.item_month_record_tab_kilimeter));
	}

	/**
	 * Affects only rows bound after the call and any later clicks; rows already built keep their
	 * arrow state.
	 */
	public void setShowArrow(boolean showArrow) {
		this.showArrow = showArrow;
	}

	/**
	 * Fills a kind-2 row: the step count goes in the number field, and the calories worked out
	 * from the distance (cast to float) go in the pace field.
	 */
	private void bindDaemonItem(View view, RunObject run) {

		TextView numView = (TextView) view.findViewById(R.id.run_list_item_num);
		TextView paceView = (TextView) view.findViewById(R.id.run_list_item_ave);
		TextView timeView = (TextView) view.findViewById(R.id.run_list_item_time);

		SimpleDateFormat timeFormat = new SimpleDateFormat(getContext().getString(
				R.string.item_month_record_tab_time_format));
		numView.setText(run.getSteps() + "");

		if (run.getKind_id() == 2) {
			timeView.setText(timeFormat.format(new Date(run.getTime() * 1000)));
		} else {
			timeView.setText(timeFormat.format(new Date(run.getTime() * 1000))
					+ RunUtils.getDetailFormatTime(run.getTime() * 1000).format(
							new Date(run.getTime() * 1000)));
		}
		paceView.setText(StepMeterConfig.getInstance().getWalkCalories(((float) run.getDistance()))
				+ getResources().getString(R.string.common_unit_kcalories));
	}

	public void bindRunItem(View view, RunObject run) {
		TextView numView = (TextView) view.findViewById(R.id.run_list_item_num);
		TextView paceView = (TextView) view.findViewById(R.id.run_list_item_ave);
		TextView timeView = (TextView) view.findViewById(R.id.run_list_item_time);
		TextView timeLongView = (TextView) view.findViewById(R.id.run_list_item_time_long);
		TextView typeView = (TextView) view.findViewById(R.id.run_list_item_type);
		ImageView hintImage = (ImageView) view.findViewById(R.id.run_list_item_hint_trick);
		ImageView greyImage = (ImageView) view.findViewById(R.id.run_list_item_grey);
		RunUtils.setRoboThin(getContext(), numView);
		if (showArrow) {
			greyImage.setVisibility(View.VISIBLE);
		} else {
			greyImage.setVisibility(View.GONE);
		}

		SimpleDateFormat timeFormat = new SimpleDateFormat(getContext().getString(
				R.string.item_month_record_tab_time_format));
		// Metres shown as kilometres with two decimals, for example 3456 m becomes "3.46".
		numView.setText(distanceFormat.format(run.getDistance() / 1000.0));

		if (run.getKind_id() == 2) {
			timeView.setText(timeFormat.format(new Date(run.getTime() * 1000)));
		} else {
			timeView.setText(timeFormat.format(new Date(run.getTime() * 1000))
					+ RunUtils.getDetailFormatTime(run.getTime() * 1000).format(
							new Date(run.getTime() * 1000)));
		}
		// cost_time is in seconds and is split into hours, minutes and seconds, for example 3725
		// gives "01:02:05". Hours do not wrap, so 90000 gives "25:00:00".
		timeLongView.setText(String.format("%1$02d:%2$02d:%3$02d",
				run.getCost_time() / 3600, (run.getCost_time() % 3600) / 60,
				(run.getCost_time() % 60)));
		// The distance is truncated to whole metres before calPace uses it together with the cost
		// time.
		paceView.setText(RunUtils.calPace((int) run.getDistance(), run.getCost_time())
				+ getContext().getString(R.string.item_month_record_tab_sprit_kilimeter));// 距离保存的是米
		// Kinds 0, 1 and 3 set the type label; any other kind leaves the text the layout already
		// had.
		if (run.getKind_id() == 0) {
			typeView.setText(R.string.item_month_record_tab_run_outdoor);
		} else if (run.getKind_id() == 1) {
			typeView.setText(R.string.item_month_record_tab_run_indoor);
		}else if (run.getKind_id() == 3) {
			typeView.setText(R.string.item_month_record_tab_riding);
		}
		// Status 0 hides the hint icon, and any other value shows it.
		if (run.getStatus() == 0) {
			hintImage.setVisibility(View.GONE);
		} else {
			hintImage.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 打开运动记录的review界面
	 * 
	 * @param v
	 *            点击的视图
	 * @param run
	 *            视图的数据
	 */
	public void openRecordReview(View v, RunObject run) {
		// When showArrow is false a click does nothing.
		if (showArrow) {
			// 地图类型 2 需要先确认地图服务已就绪
			if(SportUserConfig.getInstance().locMapType() == 2){
				if(ModuleHub.moduleLocation().locMapControl(ModuleHub.moduleMain().userConfig().locMapType()).prepared()){
					ModuleHub.moduleReview().toActivityRecordReview(getContext(), run.getLocal_id(),
							run.getKind_id(), -1,false);
				}else {
					final Context context = getContext();
					SportsDialog dialog = new SportsDialog(context);
					// The dialog is shown first and its title, message and button texts are set
					// afterwards; button clicks go to ReviewDialogListener.
					dialog.show();
					dialog.setTitle(context.getString(R.string.sport_main_TabRunView_warm_prompt));
					dialog.setMessage(context.getString(R.string.dlg_msg_connect_google_play_fail));
					dialog.setLeftButText(context.getString(R.string.yueb_info_activity_dismiss));
					dialog.setRightButText(context.getString(R.string.yueb_info_activity_comfirm));
					dialog.setOnDialogClick(new ReviewDialogListener(this));
				}
			}else {
				ModuleHub.moduleReview().toActivityRecordReview(getContext(), run.getLocal_id(),
						run.getKind_id(), -1,false);
			}
		}
	}

}
