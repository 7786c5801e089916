/*
 * Shows one day's step, distance, calorie and sleep totals as a list whose header holds a progress
 * ring, a day label, day buttons, a share button and an intensity graph. dayOffset picks the day
 * as a count of days back from today. The day buttons change it and call refreshDisplay, which
 * sums sleep from stored records and starts a LoadStepsTask. That task writes stepCount and the
 * totals back into this view's package-visible fields. refreshSummary and updateFromBroadcast then
 * push those fields into the header texts, the list adapter and the ring; for today, the device's
 * day summary or a live broadcast can replace them.
 */
package com.talsaro.sport.bracelet.dostyle;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.bracelet.domain.SleepObject;
import com.talsaro.sport.bracelet.domain.SleepType;
import com.talsaro.sport.bracelet.domain.StepObject;
import com.talsaro.sport.bracelet.storage.BraceletDbHelper;
import com.talsaro.sport.common.Configs;
import com.talsaro.sport.common.YDLog;
import com.talsaro.sport.common.widget.CircularProgressDrawable;
import com.talsaro.yuebase.imodule.hardware.StepDaySummary;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DostyleRunView extends LinearLayout {
	protected ListView listView;
	Context context = null;
	private ImageView circleImage = null;
	/**
	 * Package-visible so CircleAnimClickListener can replay the animation on a tap.
	 */
	CircularProgressDrawable progressDrawable = null;
	private View headView = null;
	private DostyleListAdapter adapter = null;
	protected TextView stepCountText = null;
	protected LinearLayout graphLayout = null;
	private IntensityGraph intensityGraph = null;
	private TextView dayText;
	private ImageView lastDayButton;
	private ImageView nextDayButton;
	private ImageView shareButton = null;
	protected TextView targetDoneText,targetDoneCountText;
	/**
	 * Fraction of the sport target reached; every place that sets it clamps it to at most 1.
	 */
	float progress = 0;

	/**
	 * Set by band type in initHeader and multiplied into each counted sleep record in
	 * sumSleepData. It stays 0 for other band types, so their sleep sums come out 0.
	 */
	private int segmentScale = 0;//缩放倍数
	/**
	 * 72 for band type 1, 24 for type 3; LoadStepsTask compares each record's seq divided by 4
	 * against it.
	 */
	int segmentCount = 0;
	/**
	 * 0 is today and 1 is yesterday; LastDayClickListener raises it, and NextDayClickListener
	 * lowers it but stops at 0.
	 */
	int dayOffset = 0;//查看相对今天离该页面的日期

	/**
	 * LoadStepsTask adds into distance, calorie and sleepTotal directly, which is why loadStepData
	 * zeroes them before starting a task.
	 */
	int distance = 0;
	int calorie = 0;
	int stepCount = 0;
	int sleepTotal = 0;

	/**
	 * getViews must run before initHeader, because the header is inflated against listView and
	 * added to it.
	 */
	public void inflateView(Context context) {
		View.inflate(context, R.layout.dostyle_auto_run_view_pager_item, this);
		getViews();
		initHeader();
	}

	private void getViews() {
		listView = (ListView) findViewById(R.id.listViewTimeLine);
	}

	/**
	 * Field initializers run before the constructor body, so this listener already exists when the
	 * constructor's inflateView reaches initHeader.
	 */
	private View.OnClickListener shareListener = new ShareClickListener(this);

	public DostyleRunView(Context context) {
		super(context);
		// Stored before inflateView, because initHeader uses context for the inflater and the
		// adapter.
		this.context = context;
		inflateView(context);
	}

	public void initHeader() {
		// listView is passed only so the header gets list layout params; attachToRoot is false,
		// and addHeaderView below adds it.
		headView = LayoutInflater.from(context).inflate(R.layout.dostyle_runview_headview, listView, false);
		stepCountText = (TextView) headView.findViewById(R.id.jd_view_text_count);
		dayText = (TextView) headView.findViewById(R.id.jd_dostyle_day);
		lastDayButton = (ImageView) headView.findViewById(R.id.step_last_day);
		nextDayButton = (ImageView) headView.findViewById(R.id.step_next_day);
		targetDoneText = (TextView) headView.findViewById(R.id.jd_view_text_target_done);
		targetDoneCountText = (TextView) headView.findViewById(R.id.jd_view_text_target_done_count);

		shareButton = (ImageView) headView.findViewById(R.id.jd_share_ig_but);
		shareButton.setOnClickListener(shareListener);

		circleImage = (ImageView) headView.findViewById(R.id.jd_view_circle);
		graphLayout = (LinearLayout) headView.findViewById(R.id.jd_llt_graph);
		intensityGraph = (IntensityGraph) headView.findViewById(R.id.intensity_graph);

		// 8 dp converted to pixels for the drawable, e.g. 16 px on a screen with density 2.0.
		progressDrawable = new CircularProgressDrawable((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				8, this.getResources().getDisplayMetrics()));
		progressDrawable.startAnimation(progress);
		circleImage.setImageDrawable(progressDrawable);
		circleImage.setOnClickListener(new CircleAnimClickListener(this));

		// The header takes list position 0, so adapter rows start at position 1;
		// TimeLineItemClickListener's indexes count from the header.
		listView.addHeaderView(headView);
		adapter = new DostyleListAdapter(context);
		listView.setAdapter(adapter);

		// Band types other than 1 and 3 keep both segment values at 0.
		if (Configs.getInstance().getBandType() == 1) {
			segmentScale = 5;
			segmentCount = 72;
		} else if (Configs.getInstance().getBandType() == 3) {
			segmentScale = 2;
			segmentCount = 24;
		}

		listView.setOnItemClickListener(new TimeLineItemClickListener(this));
		// refreshSummary needs progressDrawable and adapter, both created above, so this call must
		// stay after them.
		if (stepCountText != null) {
			refreshSummary();
		}

		/**
		 * 查看前一天，使用查看天数往前推1天。
		 */
		lastDayButton.setOnClickListener(new LastDayClickListener(this));

		/**
		 * 查看后一天，使用查看天数往后推1天。
		 */
		nextDayButton.setOnClickListener(new NextDayClickListener(this));
	}

	/**
	 * Recomputes the label, sleep and step totals for the day selected by dayOffset, then redraws
	 * the summary; the sleep row then opens that day.
	 */
	public void refreshDisplay() {
		// The label reads as today only when the selected day's month and day text equals today's.
		if (formatDate(shiftDate(new Date(), dayOffset)).equals(
				formatDate(shiftDate(new Date(), 0)))) {
			dayText.setText(R.string.day_week_today);
		} else {
			dayText.setText(formatDate(shiftDate(new Date(), dayOffset)));
		}
		// Keeps the current time of day on the shifted date; TimeLineItemClickListener passes this
		// value to the sleep screen.
		dayTime = shiftDate(new Date(), dayOffset).getTime();
		sumSleepData(shiftDate(new Date(), dayOffset));
		loadStepData(shiftDate(new Date(), dayOffset));
		refreshSummary();
	}

	/**
	 * Starts at the view's creation time, so the sleep row opens today until the day changes.
	 */
	long dayTime = System.currentTimeMillis();

	/**
	 * Stores the timestamp passed to the sleep screen; the step text shows the current device
	 * summary only when that timestamp is today.
	 */
	public void setDayTime(long timestamp) {
		dayTime = timestamp;
		StepDaySummary summary = BraceletDbHelper.getInstance().getDaySummary(BraceletDbHelper.getInstance().getDeviceId());
		// The today test compares only month and day text.
		if (stepCountText != null && summary != null && formatDate(new Date(timestamp)).equals(formatDate(new Date()))) {
			stepCountText.setText(String.valueOf(summary.stepCount));
		}
	}

	/**
	 * True from the start of a LoadStepsTask until its applyResult. pendingDate keeps only the
	 * latest day asked for meanwhile, so earlier requests are overwritten.
	 */
	boolean loading = false;
	Date pendingDate;

	/**
	 * While a load is running the day asked for is kept in pendingDate, and LoadStepsTask.applyResult
	 * loads it once the running load has ended.
	 */
	public void loadStepData(Date date) {
		if (!loading) {
			loading = true;
			pendingDate = null;
			// stepCount is not reset here; applyResult replaces it with the task's total.
			distance = 0;
			calorie = 0;
			sleepTotal = 0;
			LoadStepsTask loadProcessTask = new LoadStepsTask(this, date);
			loadProcessTask.execute();
		} else {
			pendingDate = date;
		}
	}

	/**
	 * Counts only deep and normal records, each measure times segmentScale; e.g. band type 1 with
	 * deep 12 and normal 30 gives (12 + 30) * 5 = 210.
	 */
	public void sumSleepData(Date date) {
		sleepTotal = 0;
		List<SleepObject> sleepObjects = new ArrayList<SleepObject>();
		sleepObjects = BraceletDbHelper.getInstance().getSleepObjects(date);
		for (SleepObject sleepObject : sleepObjects) {
			if (sleepObject.getSleepType() == SleepType.deep) {
				sleepTotal += sleepObject.getMeasure() * segmentScale;
			}
			if (sleepObject.getSleepType() == SleepType.normal) {
				sleepTotal += sleepObject.getMeasure() * segmentScale;
			}
		}
	}

	/**
	 * Only for today, the device's day summary replaces the loaded figures when it has more steps,
	 * with calorie divided by 1000; e.g. summary 6500 against stepCount 6000 gives 6500. Other
	 * days keep the loaded figures. Either way, the views are redrawn.
	 */
	public void refreshSummary() {
		if (dayOffset == 0) {
			BraceletDbHelper dbHelper = BraceletDbHelper.getInstance();
			String deviceId = dbHelper.getDeviceId();
			StepDaySummary summary = dbHelper.getDaySummary(deviceId);
			if (summary != null && summary.stepCount > stepCount) {
				stepCount = summary.stepCount;
				distance = (int) summary.distance;
				calorie = summary.calorie / 1000;
			}
		}
		updateViews();
	}

	private void updateViews() {
		stepCountText.setText(Integer.toString(stepCount));
		if (formatDate(shiftDate(new Date(), dayOffset)).equals(
				formatDate(shiftDate(new Date(), 0)))) {
			dayText.setText(R.string.day_week_today);
		} else {
			dayText.setText(formatDate(shiftDate(new Date(), dayOffset)));
		}
		adapter.updateValues(distance, calorie, stepCount, sleepTotal);
		// E.g. 6000 steps with a target of 8000 gives 0.75; 9000 steps gives 1.125, clamped to 1.
		progress = (float) stepCount / (float) Configs.getInstance().getSportTarget();
		if (progress > 1) {
			progress = 1;
		}
		progressDrawable.startAnimation(progress);
		// Below the target, the count text shows the steps still missing, e.g. 8000 - 6000 = 2000.
		if (stepCount >= Configs.getInstance().getSportTarget()) {
			targetDoneText.setVisibility(View.VISIBLE);
			targetDoneCountText.setVisibility(View.GONE);
		} else {
			targetDoneCountText.setVisibility(View.VISIBLE);
			targetDoneText.setVisibility(View.GONE);
			targetDoneCountText.setText(context.getString(R.string.jd_dostyle_device_step, Configs.getInstance().getSportTarget()- stepCount));

		}
	}

	public void setIntensityData(long dayBeginning, List<StepObject> steps) {
		intensityGraph.setData(dayBeginning, steps);
	}

	private int lastAnimatedSteps = 0;

	/**
	 * Missing extras read as 0. For a past day (dayOffset > 0), the broadcast only gets logged.
	 */
	public void updateFromBroadcast(Intent intent) {
		int step = intent.getIntExtra("step", 0);
		int distance = intent.getIntExtra("distance", 0);
		int calorie = intent.getIntExtra("calorie", 0);
		// Integer division, as in refreshSummary: 123456 becomes 123.
		calorie /= 1000;
		int sleep = intent.getIntExtra("sleep", 0);
		YDLog.d("DATA", String.format("(step:%d,distance:%d,calorie:%d)", step, distance, calorie));

		if (stepCountText != null) {
			// A step of 0 leaves the text unchanged, though the fields below still take 0.
			if (step > 0 && dayOffset == 0) {
				stepCountText.setText(String.valueOf(step));
			}
		}

		if (dayOffset == 0) {
			stepCount = step;
			this.distance = distance;
			this.calorie = calorie;
			// The adapter gets the broadcast's sleep value directly; the sleepTotal field is not
			// changed.
			adapter.updateValues(distance, calorie, step, sleep);
			progress = (float) step / (float) Configs.getInstance().getSportTarget();
			if (progress > 1) {
				progress = 1;
			}
			// Animates only after steps grew by more than 500 since the last animation; e.g. last
			// 0 and step 501 animates and stores 501, then step 900 does not.
			if (step - lastAnimatedSteps > 500) {
				progressDrawable.startAnimation(progress);
				lastAnimatedSteps = step;
			}

			if (step >= Configs.getInstance().getSportTarget()) {
				targetDoneText.setVisibility(View.VISIBLE);
				targetDoneCountText.setVisibility(View.GONE);
			} else {
				targetDoneCountText.setVisibility(View.VISIBLE);
				targetDoneText.setVisibility(View.GONE);
				targetDoneCountText.setText(context.getString(R.string.jd_dostyle_device_step,Configs.getInstance().getSportTarget()- step));
			}
		}

	}

	/**
	 * 日期偏移
	 *
	 * @param date
	 * @return date
	 */

	public Date shiftDate(Date date, int offset) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Subtracts offset days and keeps the time of day. The lenient Calendar rolls over month
		// ends, e.g. 1 March with offset 1 sets day 0, which becomes the last day of February.
		calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH)
				- offset);
		return calendar.getTime();
	}

	/**
	 * 日期格式化显示
	 *
	 * @param date
	 * @return String
	 */
	public String formatDate(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// MONTH is zero-based. The two ints are added before any string joins, left to right, so
		// month 2 plus 1 gives 3, followed by the month string, the day number and the day string;
		// no year is shown.
		return calendar.get((Calendar.MONTH)) + 1 + getContext().getString(R.string.dostyle_run_view_month) + calendar.get((Calendar.DATE))
				+ getContext().getString(R.string.dostyle_run_view_day);
	}
}
