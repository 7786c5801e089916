/*
 * Runs one day's fitness-training session. A plan is read from intent JSON, a countdown dialog or
 * a GPS-settings dialog is shown, and then a one-second TrainingTimer starts and the main sport
 * service is bound. The plan is either timed segments from sport_info or a distance goal parsed
 * from desc_info text. Each tick updates the countdown, progress bar and hint text and queues
 * voice prompts. Distance arrives through applyDistanceOffset and refreshDistanceView, which set
 * currentDistance for pace, calories and the goal. stopRun compares usedSeconds and leftDistance
 * with the plan, then discards (status 6) or finishes (status 3), writes the FitnessRecord and
 * posts an EventLocationSport.
 */
package com.talsaro.sport.ui.fitness;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsaro.common.ui.YDTimer;
import com.talsaro.common.uibase.ActivityBase;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.Configs;
import com.talsaro.sport.common.StepMeterConfig;
import com.talsaro.sport.common.Tools;
import com.talsaro.sport.common.VoicePlayer;
import com.talsaro.sport.common.YDLog;
import com.talsaro.sport.common.utils.RunUtils;
import com.talsaro.sport.common.widget.SportsDialog;
import com.talsaro.sport.controller.SportUserConfig;
import com.talsaro.sport.controller.record.sync.DataPushMgr;
import com.talsaro.sport.fitness.db.FitnessDbHelper;
import com.talsaro.sport.fitness.db.FitnessRecord;
import com.talsaro.sport.run.outer.EventLocationSport;
import com.talsaro.sport.run.outer.EventLocationSport.Action;
import com.talsaro.sport.run.outer.IRunCallback;
import com.talsaro.sport.run.outer.RunDbHelper;
import com.talsaro.sport.run.outer.ViewPagerLayout;
import com.talsaro.sport.run.outer.db.RunnerDBHelperV2;
import com.talsaro.sport.run.outer.domain.RunObject;
import com.talsaro.sport.run.outer.view.GpsSignView;
import com.talsaro.sport.run.outer.view.TrainingPauseView;
import com.talsaro.sport.run.outer.view.TrainingStopView;
import com.talsaro.yuebase.audio.IVoicePlayer;
import com.talsaro.yuebase.controller.tools.os.PhoneOS;
import com.talsaro.yuebase.imodule.ModuleHub;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityStartFitnessTraining extends ActivityBase{

	/**
	 * Keys read by onNewIntent: the pause value moves the pager to page 0 (the stop page) and the
	 * stop value calls stopRun.
	 */
	public static final String OPERATE_EXTRA = "opreate";
	public static final String OPERATE_PAUSE = "opreate_pause";
	public static final String OPERATE_STOP = "opreate_stop";

	protected LinearLayout buttonLayout;// 底部按钮布局
	protected ViewPagerLayout pagerLayout;
	protected TextView distanceView;// 距离textview
	protected TextView timeView;
	protected TextView speedView;
	protected TextView calorieView;// 做功textview
	protected GpsSignView gpsSignOne;
	protected GpsSignView gpsSignTwo;
	protected GpsSignView gpsSignThree;
	protected Progress progressBar;
	protected TextView kilometerView;
	protected TextView hintTextView;
	protected LinearLayout gpsHintLayout;// gps提示view

	private BroadcastReceiver screenReceiver;
	/**
	 * Filled by parseSportInfo. When it is empty, the timer runs in distance mode if planDistance
	 * is non-zero, and does nothing if it is zero.
	 */
	List<FitnessDayDetail.SportItem> sportInfos;
	/**
	 * Holds only the last desc_info entry. It stays null without plan JSON, and then onResume
	 * offers the GPS dialog instead of the countdown.
	 */
	private FitnessDayDetail.DescItem descInfo;// 距离或者强度提示

	private int sportType;// 训练类型
	private int totalCount;// 训练时间
	private int minUnit;// 最小单元
	private int firstCount;// 首次运动时间
	private int firstSportType;// 首次运动类型
	private String sportInfoJson;// 训练计划内容
	/**
	 * Same unit as currentDistance (kilometres, since refreshDistanceView divides metres by 1000).
	 * It stays 0 when no desc text carries a number.
	 */
	private float planDistance; //计划运动距离
	private float currentDistance; //当前完成的距离
	private TrainingTimer timer;

	/**
	 * Index into segmentSeconds and segmentTypes. It is advanced only in updateByTime, after
	 * remainingSeconds drops below zero.
	 */
	int planIndex; // 当前阶段序号

	private VoicePlayer voicePlayer;
	private List<String> voiceQueue;


	private SportsDialog gpsRadiusDialog = null;
	private SportsDialog gpsDialog = null;
	private CountDownDialog pauseDialog = null;

	protected FitnessRecord runRecord = new FitnessRecord();;
	int remainingSeconds = 0; // 剩余时间
	/**
	 * Ticks elapsed across the whole plan, passed to progressBar.setProgressSite. It grows only on
	 * ticks that leave remainingSeconds at or above zero.
	 */
	private int progressSite = 0; //进度条的位置
	private int currentSportType = 0; //当前运动类型
	private boolean planCompleted = false; //是否完成了、
	/**
	 * Sum of every segment's seconds. It is also the pace divisor in getPaceText and the costTime
	 * written by finishRun.
	 */
	long totalSeconds = 0L; //总时间
	float sensorDistance;

	/**
	 * Raw list of Integer values, parallel to segmentTypes; each read casts back to Integer.
	 */
	ArrayList segmentSeconds = new ArrayList(); // 每个阶段是多少秒
	private ArrayList segmentTypes = new ArrayList(); // 每个阶段的运动类型
	/**
	 * Compared with totalSeconds in stopRun, and with gpsCheckInterval before the weak-GPS dialog
	 * may appear.
	 */
	long usedSeconds = 0L; // 计时时间（秒）
	float leftDistance ; //剩余距离
	private int gpsCheckInterval = 30; // gps质量检查周期, s
	private int extraDistance = 0;

	/**
	 * Added to every incoming distance in applyDistanceAndExtra before it is displayed.
	 */
	float baseDistance = 0;
	IRunCallback runCallback = new FitnessRunCallback(this);
	/**
	 * With the limit at 1, the weak-GPS dialog appears at most once per activity instance.
	 */
	private int gpsWarnCount = 0; // gps gps信号弱提醒次数
	private int gpsWarnLimit = 1;

	/**
	 * Kind id given to createNewSport, and matched in prepareRunData to recognise an unfinished
	 * fitness run.
	 */
	long runKind = 4L;

	private RunObject runObject = null;
	boolean serviceBound = false;
	private ServiceConnection serviceConnection = new TrainingServiceConnection(this);
	/**
	 * Two integer digits and two decimals, e.g. 3.5 becomes "03.50"; used for distance and for
	 * remaining kilometres.
	 */
	private DecimalFormat paceFormat = new DecimalFormat("#00.00");

	private static final String TAG = "fitness";

	private void startTimer() {
		timer.start();
	}
	private void stopTimer() {
		timer.cancel();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// readIntentExtras must run before initAll, because parseSportInfo reads sportInfoJson.
		// The voice player and timer are created afterwards, so nothing in initAll may use them.
		super.onCreate(savedInstanceState);
		readIntentExtras();
		setContentView(R.layout.activity_start_fitness_training);
		initAll();

		voicePlayer = new VoicePlayer(this);
		timer = new TrainingTimer(1000,true);
		voiceQueue = new ArrayList<String>();
		YDLog.e(TAG, "onCreate fitness_id: "+runRecord.fitnessId +",day_id :"+runRecord.dayIndex);
	}


	private void readIntentExtras() {
		Bundle extras = getIntent().getExtras();
		// Without extras, sportInfoJson stays null and the plan parses as empty with ids 0.
		if (extras != null) {
			sportInfoJson = extras.getString("sport_info_list");
			runRecord.fitnessId = extras.getInt("day_fitness_detail_fitness_id", 0);
			runRecord.dayIndex = extras.getInt("day_fitness_detail_day_index",0);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The start flow is offered only while serviceBound is false. With GPS on and a plan
		// description present it shows the countdown; otherwise it shows the GPS-settings dialog.
		if(!serviceBound){ //这个地方要对servceBound进行排除
			if (isGpsEnabled() && descInfo != null)
				showStartDialog(true);
		else
			showStartDialog(false);
		}
		
	}

	public void initAll() {
		initViews();
		 initSportData();
		initPager();
	}

	// GPS是否可用
	private Boolean isGpsEnabled() {
 		// Any Throwable from the location service counts as GPS disabled.
 		try {
 			LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
 			boolean enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
 			if (!enabled) {
 				return false;
			}
 			return true;
 		} catch (Throwable e) {
 			e.printStackTrace();
			return false;

 		}
	}

	@Override
	public void finish() {
		// The dialog's finish listener is cleared and the dialog is dismissed, so its countdown
		// cannot start a run once the activity is finishing.
		dismissPauseDialog();
		super.finish();
	}


	final void startRun() {
		// unbindMainService nulls serviceConnection, so after a run has ended this whole start
		// sequence is skipped.
		if(serviceConnection!=null){
			startTimer();

			registerScreenReceiver();
			ModuleHub.moduleSport().iMainService().start(this);

			// The screen is kept on only for the EMUI phone OS.
			if (PhoneOS.phoneOS() == PhoneOS.kEmUI)
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

			TelephonyManager tm = (TelephonyManager) getSystemService(Service.TELEPHONY_SERVICE);
			tm.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
			Intent ite = ModuleHub.moduleSport().mainServiceIntent(this);
			bindService(ite, serviceConnection, Context.BIND_AUTO_CREATE);

			// Runs last, after binding, and decides between a new run and recovery of the previous
			// one.
			prepareRunData();
		}
	}

	private void prepareRunData() {
		// 检查最后一次运动是否为健身训练
		runObject = RunDbHelper.lastRunObject();
		// Recovery rule for a previous run of kind 4: if the service is still in a location sport,
		// recover it. Otherwise start a new run if more than 1800 s have passed since its time
		// plus cost time. Example: cost 600 s, now 2401 s after its time gives 1801 > 1800, so the
		// old run gets remote state 3 and a new one starts.
		if (null != runObject && 4L == runObject.getKind_id()) {
			if (ModuleHub.moduleSport().iMainService().isInLocationSport()) {
				recoverRun();
			} else {
				long now = System.currentTimeMillis() / 1000;
				if (now - runObject.getTime() - runObject.getCost_time() > 30 * 60) { // 半小时
					RunnerDBHelperV2.getInstance().updateLocalRemoteTable(runObject.getLocal_id(), 3L);
					startNewRun();
				} else {
					recoverRun();
				}
			}
		} else {
			YDLog.e(TAG, "toPrepareData start new run");
			startNewRun();
		}
	}

	private void registerScreenReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		screenReceiver = new ScreenOnReceiver(this);
		// Registered on the application context, so unregisterScreenReceiver must use the same
		// context.
		getApplicationContext().registerReceiver(screenReceiver, filter);
	}

	private void unregisterScreenReceiver() {
		// Unregistering a receiver that was never registered (for example onDestroy before
		// startRun) throws IllegalArgumentException, which is swallowed here.
		try {
			getApplicationContext().unregisterReceiver(screenReceiver);
		} catch (IllegalArgumentException e) {
			screenReceiver = null;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		String opreate = intent.getStringExtra(OPERATE_EXTRA);
		YDLog.e(TAG, "onNewIntent : " + opreate);
		// After either operation the extra is blanked on this Intent object, so reading it again
		// triggers nothing.
		if (!TextUtils.isEmpty(opreate)) {
			if (opreate.equalsIgnoreCase(OPERATE_PAUSE)) {
				try {
					// Any failure while switching pages is ignored.
					pagerLayout.getViewPager().setCurrentItem(0);

				} catch (Throwable e) {
				}
			} else if (opreate.equalsIgnoreCase(OPERATE_STOP)) {
				stopRun();
			}
			intent.putExtra(OPERATE_EXTRA, "");
		}
	}
	
	private SportsDialog startDialog = null;
	// 开始遛弯
	private void showStartDialog(boolean hasGps) {
		if (hasGps) { 
			// The countdown dialog is built once, from the first segment and plan data, and
			// reused. Its listeners are attached again on every show. The caller passes true only
			// when descInfo is non-null.
			if(pauseDialog==null){
				pauseDialog=CountDownDialog.getInstance(this,firstSportType,firstCount,planDistance,descInfo.desc,sportInfos.size());
			}

		pauseDialog.setCancelListener(new TrainingPermissionCallback(this));
			pauseDialog.setFinishListener(new TrainingLocationCallback(this));
			pauseDialog.show();



		} else {
			// The GPS dialog is reused too. Button clicks go to LocationSettingsDialogListener,
			// and an outside touch cannot dismiss it.
			if (gpsDialog == null) {
				gpsDialog = new SportsDialog(this);
			}
			gpsDialog.show();
			gpsDialog.setTitle(getString(R.string.activity_running_gps_experience));
			gpsDialog.setLeftButText(getString(R.string.activity_running_dialog_cancel_btn));
			gpsDialog.setRightButText(getString(R.string.activity_running_open_gps_btn));
			if (Build.VERSION.SDK_INT >= 14){
				gpsDialog.setMessage(getString(R.string.activity_running_sportdialog_message));
		}
			else{
				gpsDialog.setMessage(getString(R.string.activity_running_sportdialog_message));
			}

			gpsDialog.setCanceledOnTouchOutside(false);
			gpsDialog.setOnDialogClick(new LocationSettingsDialogListener(this));

		}
	}

	/************************************************************
	 * 初始化滑动
	 *****************************************************/
	private void initPager() {
		// Builds two pages: page 0 is the stop view with stop and restart buttons, and page 1 is
		// the pause view. The pager starts on page 1, and the change listener is attached only
		// after that, so the initial selection is not reported to it.
		pagerLayout = new ViewPagerLayout(this);

		List<View> mListView = new ArrayList<View>();
		TrainingStopView stopLayout = new TrainingStopView(this);
		Button stopBTN = (Button) stopLayout.findViewById(R.id.tarining_stop);
		stopBTN.setOnClickListener(new TrainingPagerClickListener(this));
		stopLayout.findViewById(R.id.tarining_restart).setOnClickListener(new TrainingNextClickListener(this));
		mListView.add(stopLayout);


		TrainingPauseView pauseLayout = new TrainingPauseView(this);
		mListView.add(pauseLayout);


		pagerLayout.init(mListView);
		buttonLayout.removeAllViews();
		buttonLayout.addView(pagerLayout);
		pagerLayout.getViewPager().setCurrentItem(1);
		pagerLayout.setOnPageChangeListener(new TrainingPageChangeListener(this));
	}

	//初始化view
	private void initViews() {
		// The three GPS bars get fixed statuses 3, 2 and 1; checkGpsRadius later switches their
		// signs on and off.
		distanceView = (TextView) findViewById(R.id.sport_distance);
		speedView = (TextView) findViewById(R.id.sport_speed);
		calorieView = (TextView) findViewById(R.id.sport_cal);
		timeView = (TextView) findViewById(R.id.training_time);
		hintTextView = (TextView) findViewById(R.id.training_txt);
		kilometerView = (TextView) findViewById(R.id.training_kilomiter);
		progressBar = (Progress) findViewById(com.talsaro.open.facebook.R.id.progress_bar);

		gpsHintLayout = (LinearLayout) findViewById(R.id.gps_hint_tx);
		buttonLayout = (LinearLayout) findViewById(R.id.running_but_layout);

		gpsSignOne = (GpsSignView) findViewById(R.id.level1);
		gpsSignOne.setStatus(3);
		gpsSignOne.setSign(1);

		gpsSignTwo = (GpsSignView) findViewById(R.id.level2);
		gpsSignTwo.setStatus(2);
		gpsSignTwo.setSign(1);

		gpsSignThree = (GpsSignView) findViewById(R.id.level3);
		gpsSignThree.setStatus(1);
	}
	
	private void initSportData(){
		parseSportInfo();
		// The progress bar receives the whole segment list, so parsing must finish first.
		progressBar.setProgress(sportInfos);
	}

	private void parseSportInfo(){
		sportInfos  = new ArrayList<FitnessDayDetail.SportItem>();
		JSONObject root = null;
		try {
			// Empty or malformed JSON leaves root null, so sportInfos stays empty and totalSeconds
			// stays 0.
			root = !TextUtils.isEmpty(sportInfoJson) ? new JSONObject(sportInfoJson):null;
		} catch (Throwable e) {
			e.printStackTrace();
		}
		if(root!=null){
			JSONArray descArray = root.optJSONArray("desc_info");
			// Each entry overwrites descInfo. The number before the first occurrence of the marker
			// character becomes planDistance, e.g. a desc beginning "3" followed by that character
			// gives 3.0; a zero value leaves planDistance unchanged.
			for(int i = 0;i < descArray.length();i++){
				JSONObject jsonObject = descArray.optJSONObject(i);
				descInfo = new FitnessDayDetail.DescItem();
				descInfo.desc = jsonObject.optString("desc", null);
				if(descInfo.desc.contains("公")){
					String distanceString = descInfo.desc.substring(0,descInfo.desc.indexOf("公"));//3公里
					float distanceFloat = Float.parseFloat(distanceString);
					if(distanceFloat != 0 ){
						this.planDistance = distanceFloat;
					}
				}
			}
			//总时间，首次时间
			JSONArray jsonArray = root.optJSONArray("sport_info");
			// Missing keys default to 0. The sportType, totalCount and minUnit fields end up
			// holding only the last item's values.
			for(int i = 0;i < jsonArray.length();i++){
				JSONObject jsonObject = jsonArray.optJSONObject(i);
				sportType = jsonObject.optInt("sport_type", 0);
				totalCount = jsonObject.optInt("total_count", 0);
				minUnit = jsonObject.optInt("min_uint", 0);
				FitnessDayDetail.SportItem sportItem = new FitnessDayDetail.SportItem();
				sportItem.sportType = sportType;
				sportItem.totalCount = totalCount;
				sportItem.minUnit = minUnit;
				sportInfos.add(sportItem);
			}

			for (int i = 0; i < sportInfos.size(); i++) {
				FitnessDayDetail.SportItem sportItem = sportInfos.get(i);
				// Segment length is minUnit times totalCount, e.g. 60 × 5 = 300 s. The first
				// segment's length and type feed the countdown dialog.
				int seconds = sportItem.getMinUnit() * sportItem.getTotalCount();
				segmentSeconds.add(seconds);
				segmentTypes.add(sportItem.getSportType());
				totalSeconds += seconds;

				
				if (i == 0) {
					firstCount =seconds;
					firstSportType = sportItem.getSportType();
				}
			}
		}

		
	}

	/**
	 * The field is always nulled, so the next showStartDialog builds a fresh instance.
	 */
	public void dismissPauseDialog() {
		if (pauseDialog != null && pauseDialog.isShowing()) {
			pauseDialog.setFinishListener(null);
			pauseDialog.dismiss();
		}
		pauseDialog = null;
	}

	/**
	 * Stops ticking, plays the pause prompt and posts kPause for the current RunObject.
	 */
	public void pauseRun() {
		stopTimer();

		playVoice("fitness/duanlianyizanting");
		EventBus.getDefault().post(new EventLocationSport(Action.kPause,runObject));
	}

	public void resumeRun() {

		// currentSportType -1 marks a finished time plan, and then the timer is not restarted. The
		// pager still returns to the pause page either way.
		if (-1 != currentSportType) {
			startTimer();

			playVoice("fitness/duanlianyikaishi");
			EventBus.getDefault().post(new EventLocationSport(Action.kRestart,runObject));
		}
		if (pagerLayout.getViewPager().getCurrentItem() != 1) {
			pagerLayout.getViewPager().setCurrentItem(1);
		}
	}

	/**
	 * 结束运动,触发事件
	 */
	public void stopRun() {


		// A completed plan counts as fully used. Example: totalSeconds 1800 with usedSeconds 1200
		// goes to discardRun. In distance mode totalSeconds is 0, so only a positive leftDistance
		// causes a discard.
		if (planCompleted) {
			usedSeconds = totalSeconds;
			leftDistance  =0;
		}
		YDLog.e(TAG,"use_time : "+usedSeconds+" , leftDistance : "+leftDistance+" , sumSeconds : "+totalSeconds+" , mbCompleted : "+planCompleted);
		if (usedSeconds < totalSeconds || leftDistance > 0) {
			Configs.getInstance().saveAppRunningStatus(0);

			discardRun();
		} else {

			Configs.getInstance().saveAppRunningStatus(0);
			finishRun();
		}

	}

	/**
	 * 发送废弃事件
	 */
	final void discardRun() {

		stopTimer();

		YDLog.e(TAG, "discardRun id: "+runRecord.fitnessId);
		runRecord.status = 6L;
		FitnessDbHelper.getInstance().updateRecord(runRecord.fitnessId, runRecord.dayIndex, runRecord);
		EventBus.getDefault().post(new EventLocationSport(Action.kDiscard,runObject));

		unbindMainService();
		finish();
	}



	/**
	 * costTime is the planned totalSeconds. Distance is stored in whole metres, e.g. 3.25 km
	 * becomes 3250. The record is pushed and a new run is flagged before closing.
	 */
	final void finishRun() {

		stopTimer();

		runRecord.status = 3L;
		runRecord.costTime = totalSeconds;
		runRecord.distance = (int) (currentDistance * 1000);
		FitnessDbHelper.getInstance().updateRecord(runRecord.fitnessId, runRecord.dayIndex, runRecord);
		EventBus.getDefault().post(new EventLocationSport(Action.kFinish,runObject));
		DataPushMgr.mulProcessTryPushRecord();

		Configs.getInstance().hasNewRun();
		unbindMainService();
		YDLog.e(TAG, "runComplete id: "+runRecord.fitnessId+" , sumSeconds : "+totalSeconds+" , currentDistance : "+currentDistance);
		finish();
	}

	private void unbindMainService() {
		// The serviceBound guard makes repeated calls (finishRun, then onDestroy) unbind only
		// once. Nulling the connection also blocks startRun afterwards.
		if (serviceBound) {
			serviceBound = false;
			unbindService(serviceConnection);
			serviceBound = false;
			serviceConnection = null;

		}
	}

	final boolean checkGpsRadius(int radius) {

		// The threshold is the int parameter gps_radius with a default of 200, kept if reading it
		// throws. Example: radius 250 against 200 is weak, so the third bar goes off, false is
		// returned, and the dialog shows if the warning count allows it and usedSeconds is at
		// least 30.
		int gps_radius = 200;
		try {
			gps_radius = Tools.getInstance().getUmengIntParams("gps_radius", 200);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (radius >= gps_radius  ) {
			if (gpsWarnCount < gpsWarnLimit && usedSeconds >= gpsCheckInterval) {
				showGpsWeakDialog();
				gpsWarnCount++;
			}
			gpsSignOne.setSign(1);
			gpsSignTwo.setSign(1);
			gpsSignThree.setSign(0);
			return false;
		}
		else {
			// Once the radius is good again, any open weak-signal dialog is dismissed and all
			// three bars are lit.
			if (gpsRadiusDialog != null && gpsRadiusDialog.isShowing()) {
				gpsRadiusDialog.dismiss();
			}
			gpsSignOne.setSign(1);
			gpsSignTwo.setSign(1);
			gpsSignThree.setSign(1);
			return true;
		}
	}

	public void showCompleteDialog() {
		YDLog.e(TAG, "showCompleteTraining");
		// Button clicks are handled by FitnessCompleteDialogListener. A new dialog is created on
		// every call and kept in startDialog.
		startDialog = new SportsDialog(this);
		startDialog.show();
		startDialog.setTitle(getString(R.string.activity_training_finsh));
		startDialog.setMessage(getString(R.string.activity_training_finsh_tips));
		startDialog.setRightButText(getString(R.string.setting_activity_cancel));
		startDialog.setLeftButText(getString(R.string.common_btn_confirm));
		startDialog.setOnDialogClick(new FitnessCompleteDialogListener(this));

	}

	public void showGpsWeakDialog() {
		// A new dialog is created on each call. Its reference is kept so checkGpsRadius can
		// dismiss it when the signal recovers.
		gpsRadiusDialog = new SportsDialog(this);
		gpsRadiusDialog.show();
		gpsRadiusDialog.setTitle(getString(R.string.activity_running_dialog_title));
		gpsRadiusDialog.setMessage(getString(R.string.activity_running_gps_dialog_message));
		gpsRadiusDialog.setRightButText(getString(R.string.activity_running_dialog_continue_btn));
		gpsRadiusDialog.setLeftButText(getString(R.string.activity_running_dialog_cancel_btn));
		playVoice("fitness/GPSxinhaonuo");
	}

	private void startNewRun() {
		dismissPauseDialog();
		// Creates a RunObject of kind 4 and links the fitness record to it through localId. The
		// record is inserted with status 4, and kStart is posted with the fitnessSource extra as
		// its source.
		runObject = RunDbHelper.createNewSport(runKind,SportUserConfig.getInstance().locMapType());
		runRecord.localId = (runObject.local_id);
		runRecord.startTime = (System.currentTimeMillis() / 1000);
		runRecord.status = 4L;
		FitnessDbHelper.getInstance().insertRecord(runRecord);

		EventLocationSport event = new EventLocationSport(Action.kStart, runObject);
		event.source = getIntent().getStringExtra("fitnessSource");
		EventBus.getDefault().post(event);
		YDLog.e(TAG, "startNewRun id :" +runObject.local_id+ " , time "+ runObject.getTime() + " , dist :" + runObject.getDistance());
	}



	private void recoverRun() {
		// 恢复运动距离
		applyDistanceOffset((int) runObject.getDistance());
		runRecord.localId = (runObject.local_id);
		runRecord.startTime = (System.currentTimeMillis() / 1000 - runObject.getCost_time());
	

		dismissPauseDialog();
		EventBus.getDefault().post(new EventLocationSport(Action.kRecover,runObject));
		YDLog.e(TAG, "recoverRun id :" +runObject.local_id+" , time "+ runObject.getTime() + " , dist :" + runObject.getDistance()+" , cost time : "+runObject.getCost_time());
	}

	final void applyDistanceOffset(int dis) {
		// Passes the same value as both the distance and the extra offset.
		applyDistanceAndExtra(dis, dis);
	}

	final void applyDistanceAndExtra(int dis, int add) {
		// Stores the extra distance, then refreshes the display.
		extraDistance = add;
		// The distance shown is baseDistance plus dis metres.
		refreshDistanceView((int) baseDistance + dis);
	}

	final void refreshPace() {
		speedView.setText(getPaceText());
	}

	public void refreshDistanceView(int distance) {
		// Converts metres to kilometres, e.g. 2350 becomes 2.35 and shows as "02.35". The calorie
		// text shrinks to size 20 once the value reaches 1000.
		currentDistance = distance / 1000.0f;
		distanceView.setText(paceFormat.format(currentDistance));
		if (StepMeterConfig.getInstance().getRunCalories(distance) >= 1000)
			calorieView.setTextSize(20);
		else
			calorieView.setTextSize(25);
		calorieView.setText(StepMeterConfig.getInstance().getRunCalories(distance) + "");
	}

	/**
	 * The pace of the distance shown over the run's time, which the main service reports each
	 * second (onRunTotalTimeChanged).
	 */
	public String getPaceText() {
		// currentDistance is turned back into whole metres, e.g. 2.35 km gives 2350.
		return RunUtils.calPace(Math.round(currentDistance * 1000), totalSeconds);
	}
	
	public void showGpsHint() {
		gpsHintLayout.setVisibility(View.VISIBLE);
	}
	
	public void hideGpsHint(){
		gpsHintLayout.setVisibility(View.GONE);
	}
	
	/**
	 * Back is ignored, so the session is left only through the stop page, the dialogs or
	 * onNewIntent.
	 */
	@Override
	public void onBackPressed() {
	}


	public void gotoSuperBack() {
		YDLog.e(TAG, "gotoSuperBack");
		// discardRun already unbinds and finishes; the later unbind is a no-op because of the
		// serviceBound guard.
		discardRun();
		Configs.getInstance().saveTrick(0);
		unbindMainService();

		finish();
	}

	@Override
	protected void onDestroy() {
		// Undoes what startRun set up. LISTEN_NONE stops the call-state callbacks.
		unbindMainService();
		unregisterScreenReceiver();
		((TelephonyManager) getSystemService(Service.TELEPHONY_SERVICE)).listen(callStateListener, PhoneStateListener.LISTEN_NONE);
		super.onDestroy();
	}

	private void playVoice(String voicePath) {
		voicePlayer.speak(voicePath);
	}

	private void playVoiceQueue(List<String> voiceQuee) {
		// Plays the clips and numbers in list order as one prompt.
		voicePlayer.speakFitnessPlan(voiceQuee);
	}


	/**
	 * Set by CallStateListener while a call rings or is off-hook.
	 */
	boolean phoneCalling = false;
	final CallStateListener callStateListener = new CallStateListener();
	class CallStateListener extends PhoneStateListener {

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {
			case TelephonyManager.CALL_STATE_OFFHOOK:
			case TelephonyManager.CALL_STATE_RINGING:
				// The player is disabled while a call rings or is off-hook and enabled again when
				// the call goes idle.
				phoneCalling = true;
				IVoicePlayer.instance().setEnable(false);
				break;
			case TelephonyManager.CALL_STATE_IDLE:
				phoneCalling = false;
				IVoicePlayer.instance().setEnable(true);
			default:
				break;
			}
		}
	}

	/**
	 * Created with a 1000 ms interval that repeats without end. Each onFire is one second of
	 * session time.
	 */
	class TrainingTimer extends  YDTimer{
		/**
		 * Highest whole kilometre already announced, so each kilometre is announced only once.
		 */
		private int lastAnnouncedKm = 0;
		/**
		 * The first segment is loaded on the first tick rather than at construction.
		 */
		private boolean firstTick = true;
		/**
		 * segmentRemain drops by 300 after each five-minute prompt. segmentTotal is set only on
		 * the first tick.
		 */
		private int segmentRemain; //剩余总时间
		private int segmentTotal; //总时间
		
		public TrainingTimer(long intervalInMs, boolean isInfinite) {
			super(intervalInMs, isInfinite);
		}


		@Override
		protected void onFire() {

			// Three cases: no segments with a distance goal, no plan at all (nothing happens), or
			// timed segments.
			if (sportInfos.size() == 0 && planDistance != 0) {
				//根据距离计算
				updateByDistance();

			} else if (sportInfos.size() == 0 && planDistance == 0) {

			} else {
				//根据时间计算
				updateByTime();
			}
		}


		private void updateByDistance() {

			// Kilometres still to go. Reaching zero or below marks completion, fills the progress
			// bar, shows the congratulation text, stops the timer and unbinds the service.
			leftDistance = planDistance - currentDistance;
			// 距离剩余公里数
				announceKilometer(currentDistance);
			
			// 完成实际运动时间
			if (leftDistance  <= 0) {
				planCompleted = true;


				playVoice("fitness/gongxinniwanchenglebeiciduanlianjihua");
				progressBar.setProgressRatio(planDistance, planDistance);
				// 实际跑完之后显示的结果
				kilometerView.setVisibility(View.INVISIBLE);

				timeView.setText(R.string.congratulate);
				hintTextView.setText(getString(R.string.completeNumber) + runRecord.dayIndex + getString(R.string.day_trainning_plan));
				stopTimer();
				unbindMainService();
			} else{
				kilometerView.setVisibility(View.VISIBLE);
				timeView.setText(paceFormat.format(leftDistance));

				// An empty result means the desc text had no parenthesised part, and then the hint
				// text is left unchanged.
				String paceText = extractPaceText(descInfo.desc,true);
				if(!paceText.equals("")){
					hintTextView.setText("（" + paceText);
				}
				
			}
		}

		private void announceKilometer(float kilometers) {
			// Truncates to whole kilometres, so going from 1.98 to 2.01 km announces 2 once. The
			// pace text is split at apostrophe or double-quote characters into minutes and
			// seconds. Time comes from usedSeconds, e.g. 3725 gives 1 h 2 min 5 s, and zero parts
			// are not spoken.
			int rounded = (int) kilometers;
			if (rounded > lastAnnouncedKm) {
				lastAnnouncedKm = rounded;

				// announce: passed X km, avg pace .., total time ...
				String pace = getPaceText();
				String[] fields = pace.split("['\"]");
				String minuteString = fields[0];
				String secondString = fields[1];
				int timeHour = (int) (usedSeconds / 3600);
				int timeMinute = (int) (usedSeconds % 3600 / 60);
				int timeSecond = (int) (usedSeconds % 60);


				voiceQueue.clear();
				voiceQueue.add("fitness/ninyijingpaole");
				voiceQueue.add(Integer.toString(rounded));
				voiceQueue.add("fitness/gongli");
				voiceQueue.add("fitness/pingjunpeisu");
					voiceQueue.add(minuteString.trim());
				voiceQueue.add("fitness/fen");
				voiceQueue.add(secondString.trim());
				voiceQueue.add("fitness/miao");
				voiceQueue.add("haoshi");
				if(timeHour!=0){
				voiceQueue.add(Integer.toString(timeHour));
				voiceQueue.add("fitness/xiaoshi");
				}

				if(timeMinute!=0){
				voiceQueue.add(Integer.toString(timeMinute));
				voiceQueue.add("minute");
				}
				if(timeSecond!=0){
				voiceQueue.add(Integer.toString(timeSecond));
				voiceQueue.add("fitness/miao");
				}
				playVoiceQueue(voiceQueue);

			}
		}

		private void updateByTime() {

			// Trace for a 120 s segment: the first tick shows 02:00 and decrements to 119. The
			// tick showing 00:00 leaves -1. The next tick advances planIndex, loads the next
			// length and decrements it by one.
			if (firstTick) {
				remainingSeconds = (Integer) segmentSeconds.get(planIndex);
				segmentRemain = (Integer) segmentSeconds.get(planIndex);
				segmentTotal = (Integer) segmentSeconds.get(planIndex);
				currentSportType = (Integer) segmentTypes.get(planIndex);
				firstTick = false;
			}

			if (remainingSeconds >= 0) {
				progressBar.setProgressSite(progressSite);
				timeView.setText(String.format("%1$02d:%2$02d", (remainingSeconds % 3600) / 60, remainingSeconds % 60));

			} else {
				// segment finish
				planIndex++;
				// Past the last segment the plan is complete. currentSportType -1 is what
				// resumeRun and announceSegmentStatus check for.
				if (planIndex < segmentSeconds.size()) {
					remainingSeconds = (Integer) segmentSeconds.get(planIndex);
					currentSportType = (Integer) segmentTypes.get(planIndex);
				} else {
					planCompleted = true;
					playVoice("fitness/gongxinniwanchenglebeiciduanlianjihua");
					currentSportType = -1;
					timeView.setText(R.string.congratulate);
					stopTimer();
					unbindMainService();
				}
			}
			if (--remainingSeconds >= 0)
				progressSite++;
			

			// Example: segmentRemain 1200 triggers the prompt when remainingSeconds reaches 900,
			// then 600. At 300 the condition segmentRemain > 300 fails and the prompts stop.
			if (segmentRemain > 300
					&& segmentRemain - remainingSeconds == 300) { // 5min
				segmentRemain-=300;
				voiceQueue.clear();
				voiceQueue.add("fitness/ninyijingpaole");
				voiceQueue.add(Integer.toString(5));
				voiceQueue.add("minute");
				playVoiceQueue(voiceQueue);
			}

		
			//现在训练速度的判断
			if(descInfo.desc.contains(getString(R.string.training_speed))){
				String paceText = extractPaceText(descInfo.desc,false);
				hintTextView.setText(paceText);
				String[] fields = paceText.split("[：.\\-.分]");
				String lowMinute = formatNumber(fields[1]);
				String lowSecond = formatNumber(fields[2]);
				String highMinute = formatNumber(fields[3]);
				String highSecond = formatNumber(fields[4]);
				// 报配速
				if (remainingSeconds == segmentTotal - 2) {
					voiceQueue.clear();
					voiceQueue.add("fitness/peisubaochizai");
					if(!lowMinute.equals("0")){
					voiceQueue.add(lowMinute);
					voiceQueue.add("fitness/fen");
					}
					if(!lowSecond.equals("0")){
					voiceQueue.add(lowSecond);
					voiceQueue.add("fitness/miao");
					}
					voiceQueue.add("fitness/zhi");
					if(!highMinute.equals("0")){
					voiceQueue.add(highMinute);
					voiceQueue.add("fitness/fen");
					}
					if(!highSecond.equals("0")){
					voiceQueue.add(highSecond);
					voiceQueue.add("fitness/miao");
					}
					voiceQueue.add("fitness/zhijian");
					playVoiceQueue(voiceQueue);
				}
				
			}else{
				// 报当前类型
				announceSegmentStatus();
			}

			// 下一段运动，提前提醒
			if (planIndex < segmentTypes.size() - 1) {
				int nextSportType = (Integer) segmentTypes.get(planIndex + 1);
				int nextSportCount = (Integer) segmentSeconds.get(planIndex + 1);
				int hour = nextSportCount/3600;
				int min = nextSportCount%3600/60;
				int sec = nextSportCount%60;
				if (nextSportType == 4) {
					if (remainingSeconds == 1) {
						voiceQueue.clear();
						voiceQueue.add("fitness/kaishi");
                        voiceQueue.add("fitness/huanheyundong");
						voiceQueue.add("fitness/qingbuyaozuoxiaxiuxi");
						playVoiceQueue(voiceQueue);
					}
				}else if(nextSportType == 2){
					if (remainingSeconds == 0) {
						voiceQueue.clear();
						voiceQueue.add("fitness/xiuxi");
						if(min != 0){
						// For a rest segment the whole minutes are spoken, e.g. 90 s gives 1
						// minute and 30 seconds.
						voiceQueue.add(Integer.toString(nextSportCount/60));
						voiceQueue.add("minute");
						}
						if(sec != 0){
						voiceQueue.add(Integer.toString(nextSportCount%60));
						voiceQueue.add("fitness/miao");
						}
						voiceQueue.add("fitness/qingbuyaozuoxiaxiuxi");
						playVoiceQueue(voiceQueue);
					}
				}
				else {

					if (remainingSeconds == 3) {
						voiceQueue.clear();
						voiceQueue.add("fitness/jinruxiayixiangduanlian");

						voiceQueue.add(CountDownDialog.voicePathFor(nextSportType));
						if(hour!=0){
							voiceQueue.add(Integer.toString(hour));
							voiceQueue.add("fitness/xiaoshi");
						}
						if(min!=0){
						voiceQueue.add(Integer.toString(min));
						voiceQueue.add("minute");
						}
						if(sec!=0){
						voiceQueue.add(Integer.toString(sec));
						voiceQueue.add("fitness/miao");
						}
						voiceQueue.add("fitness/GO");
						playVoiceQueue(voiceQueue);
					} 
				}
			}
		}
		
		/**
		 * Trims the text and removes one leading zero: "05" becomes "5" and "00" becomes "0",
		 * which the callers then skip.
		 */
		private String formatNumber(String data){
			String temp = data.trim();
			if(temp.substring(0,1).equals("0"))
				return temp.substring(1,temp.length());
			
			return temp;
		}

		private void announceSegmentStatus() {
			// Maps the current type to its hint text; -1 shows the completion message with the day
			// index. Unknown types leave the text unchanged.
			switch (currentSportType) {
			case -1:
				hintTextView.setText(getString(R.string.completeNumber) + runRecord.dayIndex + getString(R.string.day_trainning_plan));
				break;
			case 0:
				hintTextView.setText(R.string.walk);
				break;
			case 1:
				hintTextView.setText(R.string.run);
				break;
			case 2:
				hintTextView.setText(R.string.relax);
				break;
			case 3:
				hintTextView.setText(R.string.fast_run);
				break;
			case 4:
				hintTextView.setText(R.string.easy_sport);
				break;
			case 5:
				hintTextView.setText(R.string.hot_sport);
				break;
			case 6:
				hintTextView.setText(R.string.slow_sport);
				break;
			case 7:
				hintTextView.setText(R.string.rusuan_run);
				break;
			default:
				break;
			}
		}

		private String extractPaceText(String descString, Boolean distanceOrPace) {
			// The loop uses each split piece as one character, so its index serves as a string
			// position. The start is the last full-width opening parenthesis, or three characters
			// before it in pace mode when possible. The end is the last full-width closing
			// parenthesis, so with neither present the result is empty.
			String[]   titleString = descString.split("()");
			int  startIndex = 0;  //（
			int  endIndex = 0; //）

			for(int i = 0 ; i < titleString.length ; i++){
				if ("（".equals(titleString[i])){
					if(distanceOrPace)
						startIndex = i;
					else{
						if((i-3) >= 0)
							startIndex = i-3;
					}

				}
				if ("）".equals(titleString[i]) && i <= titleString.length){
					endIndex = i;
				}
			}
			return descString.substring(startIndex, endIndex);
		}
	}
}
