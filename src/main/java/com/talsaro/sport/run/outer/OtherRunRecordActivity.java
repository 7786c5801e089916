/*
 * Shows one user's running, riding or walking records, grouped by month, with a summary header.
 * initData reads the user and kind from the intent and then calls refreshRecords. For the current
 * user, the records are read from local databases; for anyone else, they are fetched from the
 * server, and one of the three callbacks returns the reply to handleRecordResponse. Both paths
 * fill the totals fields and a 200-slot month-bucket array, then call displayRecords, which also
 * dismisses the progress dialog.
 */
package com.talsaro.sport.run.outer;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.talsaro.common.net.NetResult;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.controller.account.RunnerInfoApi;
import com.talsaro.sport.person.BaseActivity;
import com.talsaro.sport.person.PersonInfoDisplayActivity;
import com.talsaro.sport.run.TabRecord;
import com.talsaro.sport.run.outer.db.RunnerDBHelperV2;
import com.talsaro.sport.run.outer.domain.RunInfoResult;
import com.talsaro.sport.run.outer.domain.RunObject;
import com.talsaro.sport.run.outer.listenner.KindId;
import com.talsaro.sport.run.step.StepDBHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class OtherRunRecordActivity extends BaseActivity{
	
	/**
	 * Intent extra naming the sport kind as a KindId ordinal; it selects the title, the data
	 * source and the summary layout.
	 */
	public static final String EXTRA_KIND_ID= "kindid";
	/**
	 * Intent extra naming the user whose records are shown; 0 or absent means the logged-in user.
	 */
	public static final String EXTRA_USER_ID = "user_id";
	public final String TAG = getClass().getSimpleName();

	protected LinearLayout recordContainer;
	private RunnerDBHelperV2 dbHelper;
	private StepDBHelper stepDbHelper;
	private TabRecord tabRecord;
	private int kindId = KindId.run.ordinal();
	private int userId = 0;
	private double totalDistance = 0;
	private int totalCostTime = 0;
	private long totalSteps = 0;
	private long maxDaySteps = 0;
	/**
	 * Sorts records in ascending time order, oldest first, before they are bucketed.
	 */
	private TimeComparator timeComparator = new TimeComparator();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.other_run_record_activity);

		initViews();
		initData();
	}

	private void initViews() {
		recordContainer = (LinearLayout) findViewById(R.id.run_recored);
	}

	public void showNetError() {
		// Duration 0 is Toast.LENGTH_SHORT.
		Toast.makeText(this, R.string.common_info_net_exception, 0)
				.show();
	}

	public void initData() {
		userId = getIntent().getIntExtra(EXTRA_USER_ID, 0);
		kindId = getIntent().getIntExtra(EXTRA_KIND_ID, KindId.run.ordinal());
		dbHelper = RunnerDBHelperV2.getInstance();
		// stepDbHelper is created only for the walking kind; loadLocalRecords reads it only for
		// that same kind.
		if(kindId == KindId.bicycle.ordinal()) {
			setTitle(getString(R.string.activity_record_run_other_riding_record));
		}else if(kindId == KindId.run.ordinal()) {
			setTitle(getString(R.string.activity_record_run_other_running_reord));
		}else if(kindId == KindId.deamon.ordinal()) {
			stepDbHelper = StepDBHelper.getInstance(getApplicationContext());
			setTitle(getString(R.string.activity_record_run_other_walk_record));
		}
		
		// A zero user id falls back to the logged-in uid, so refreshRecords then takes the local
		// path.
		if (userId == 0)
			userId = AppInstance.uid();
		// The dialog opened here is closed in displayRecords.
		showProgressDialog();
		refreshRecords();
	}

	@Override
	public void showTitleRightText() {
		super.showTitleRightText();
		Intent intent = new Intent();
		intent.setClass(this, PersonInfoDisplayActivity.class);
		intent.putExtra(PersonInfoDisplayActivity.EXTRA_USER_ID, userId);
		startActivity(intent);
	}

	public void refreshRecords() {
		// Another user's records exist only on the server, so that path also adds a title link to
		// their home page.
		if (userId != AppInstance.uid()) {
			fetchRemoteRecords();
			setTitleRightText(getString(R.string.activity_record_run_other_home_page));
		} else {
			loadLocalRecords();
		}
	}

	public void loadLocalRecords() {
		totalDistance = 0;
		totalCostTime = 0;
		List<RunObject> list = null;
		if(kindId == KindId.deamon.ordinal()){
			list = stepDbHelper.getAllStepInfo();
		}else{
			list = dbHelper.getLocalData(true, 0, System.currentTimeMillis(), kindId);
		}
		
		// Sorts ascending so each month bucket keeps its records in time order.
		Collections.sort(list, timeComparator);
		Iterator<RunObject> iterator = list.iterator();
		// one bucket per month, counted from 2013
		ArrayList<RunObject> aList[] = new ArrayList [200];

		Calendar calendar = Calendar.getInstance();
		while (iterator.hasNext()) {
			RunObject runObject = iterator.next();
			// Divides the stored distance by 1000 for the summary, e.g. 5200 adds 5.2.
			totalDistance += (double)runObject.getDistance()/1000.0;
			totalCostTime += runObject.getCost_time();
			if(kindId == KindId.bicycle.ordinal()) {
				// Riding records are tagged kind 3, the same kind that fetchRemoteRecords requests
				// for bicycles.
				runObject.setKind_id(3L);
			}
			totalSteps += runObject.getSteps();
		    if( runObject.getSteps() > maxDaySteps){
                maxDaySteps = runObject.getSteps();
		    }

			calendar.clear();
			// Record times are in seconds, and Calendar needs milliseconds.
			calendar.setTimeInMillis(runObject.getTime() * 1000);
			// Slot = (year-2013)*13 + month + 1, with month 0-based. For example, March 2015 gives
			// 2*13+2+1 = 29. Slots 0, 13, 26 and so on stay empty.
			int timeInt = (calendar.get(Calendar.YEAR) - 2013) * 13
					+ calendar.get(Calendar.MONTH) + 1;
			// Records before 2013, or past slot 199 (from May 2028), are not listed, but they were
			// already added to the totals above.
			if(timeInt >= 0 && timeInt < aList.length){
				List<RunObject>  body = aList[timeInt];	
				if (body == null) {
					body = new ArrayList<RunObject>();
					aList[timeInt] = (ArrayList<RunObject>) body;
				}
				body.add(runObject);
			}
		}
		displayRecords(aList);
	}

	/**
	 * All three callbacks route to handleRecordResponse. Bicycles ask for kind 3, walking for kind
	 * 2, and running uses the plain request.
	 */
	public void fetchRemoteRecords() {
		if(kindId == KindId.bicycle.ordinal()) {
			RunnerInfoApi.getRunnerInfoWithKind(userId, 3, 0, 10, new BicycleInfoCallback(this));
		}else if(kindId == KindId.run.ordinal()) {
			RunnerInfoApi.getRunnerInfo(userId, 0, 10,new RunInfoCallback(this));
		}else if (kindId == KindId.deamon.ordinal()) {
			RunnerInfoApi.getRunnerInfoWithKind(userId, 2, 0, 10, new WalkInfoCallback(this));
		}
	}

	/**
	 * Compares with explicit -1/0/1 results rather than subtracting the long times, so no overflow
	 * can flip the sign.
	 */
	static class TimeComparator implements Comparator<RunObject>
	{
	    public int compare(RunObject item1, RunObject item2) {

	        int ret = 0;

	        ret = compareTime(item1, item2);

	        return ret;

	    }
	    
	    public int compareTime(RunObject item1, RunObject item2){


	    	int ret = 0;

	    	if(item1.getTime() > item2.getTime()){
	    		ret = 1;
	    	}else if (item1.getTime() == item2.getTime()){
	    		ret = 0;
	    	}else {
	    		ret = -1;
			}

	    	return ret;
	    }
	    
	}
	/**
	 * Used for server replies. On success the totals come from the server's aggregates rather than
	 * being summed from the listed records, and only the returned page of records is bucketed.
	 */
	final  void handleRecordResponse(NetResult netResult, RunInfoResult runInfoResult) {

		if(netResult.ok()) {
			totalDistance = runInfoResult.getTotal_distance() /1000f;
			totalCostTime = runInfoResult.getTotal_cost_time();
			if(kindId == KindId.deamon.ordinal()) {
				// For walking, the auto-recorded distance replaces the total distance.
				totalDistance = runInfoResult.getAutorecord_distance()/1000f;
			}
			totalSteps = runInfoResult.getTotal_steps();
			maxDaySteps = runInfoResult.getMax_day_steps();

			ArrayList[] aList = new ArrayList[200];
			if (runInfoResult != null) {
				List<RunObject> list = runInfoResult.getInfos();

				Collections.sort(list, timeComparator);
				for (RunObject runObject : list) {
					Calendar calendar = Calendar.getInstance();
					calendar.clear();
					if(kindId == KindId.bicycle.ordinal()) {
						runObject.setKind_id(3L);
					}
					calendar.setTimeInMillis(runObject.getTime() * 1000);
					// Uses the same month-slot formula as loadLocalRecords, so both paths fill the
					// array the same way.
					int timeInt = (calendar.get(Calendar.YEAR) - 2013) * 13
							+ calendar.get(Calendar.MONTH) + 1;

					if(timeInt >= 0 && timeInt < aList.length){
						List<RunObject> body = aList[timeInt];
						if (body == null) {
							body = new ArrayList();
							aList[timeInt] = (ArrayList) body;
						}
						body.add(runObject);
					}

				}
			}
			displayRecords(aList);
		}else{
			// On failure only a toast is shown; displayRecords is not reached.
			showNetError();
		}
	}
	public void displayRecords(List<RunObject>[] aList) {
		// The container is cleared first, and a single TabRecord is reused across refreshes, so
		// the view is re-added rather than stacked.
		recordContainer.removeAllViews();
		if (tabRecord == null) {
			tabRecord = new TabRecord(this);
		}

		// Arrows are shown only on the logged-in user's own records.
		if (userId == AppInstance.uid()) {
			tabRecord.setShowArrow(true);
		} else {
			tabRecord.setShowArrow(false);
		}

		// Walking shows distance, total steps and best-day steps; the other kinds show distance
		// and total time.
		if(kindId == KindId.deamon.ordinal()){
			tabRecord.setSumData(totalDistance, totalSteps, maxDaySteps);
		}else{
			tabRecord.setSumDistance(totalDistance, totalCostTime);
		}
		tabRecord.updataList(aList);
		recordContainer.addView(tabRecord);
		dismissProgressDialog();
	}
}
