/*
 * Shows a record summary header above a scrolling list of month record cards. updataList queues
 * month groups into runObjects and renders the first two as MonthRecordView cards. showPage
 * renders a further range and moves begin forward, and the scroll listener set in init is given
 * this view. The two setSum methods fill the header either with distance and pace or with distance
 * and step totals.
 */
package com.talsaro.sport.run;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.utils.RunUtils;
import com.talsaro.sport.common.widget.ScrollViewExt;
import com.talsaro.sport.run.outer.domain.RunObject;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class TabRecord extends LinearLayout {
	//头部标题信息
	protected TextView sun_distance;
	protected TextView sun_pace;
	protected TextView run_head_tx_hint;
	protected LinearLayout record_container;
	protected ScrollViewExt scrollView;
	
	/**
	 * Passed to each card created afterwards; cards already shown keep their setting.
	 */
	public boolean showArrow = true;
	
	/**
	 * 10dp converted to pixels, used as the left, top and right margin of each card.
	 */
	private int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,getResources().getDisplayMetrics());
	List<List<RunObject>> runObjects = new ArrayList<List<RunObject>>();//数据源
	/**
	 * How many groups the first page renders, at most 2.
	 */
	int current = 2;//当前页
	/**
	 * Index of the next group to render; showPage moves it to the end of each range.
	 */
	int begin = 0;
	public void buildView(Context context){
		View.inflate(context, R.layout.tab_record, this);
		getViews();
		init();
	}
	
	private void getViews(){
		sun_distance = (TextView) findViewById(R.id.run_head_tx_num);
		sun_pace = (TextView) findViewById(R.id.run_head_tx_ave);
		run_head_tx_hint = (TextView) findViewById(R.id.run_head_tx_hint);
		record_container = (LinearLayout)findViewById(R.id.run_record_container);
		scrollView = (ScrollViewExt) findViewById(com.talsaro.common.R.id.scrollView);
	}
	
	public TabRecord(Context context) {
		super(context);
		buildView(context);
	}
	
	public void init(){
		scrollView.setScrollViewListener(new ScrollBottomListener(this));
	}
	
	public void setShowArrow(boolean showArrow){
		this.showArrow = showArrow;
	}
	
	public void updataList(List<RunObject>[] runObjects){
		// Arrays are read from the last element back, skipping nulls, and appended to any groups
		// already held. For [a, null, c] the list gains c, then a.
		for(int i = runObjects.length - 1;i >= 0;i--){
			if(runObjects[i] != null){
				this.runObjects.add(runObjects[i]);
			}
		}
		if(this.runObjects.size() > 2)
			current = 2;
		else
			current = this.runObjects.size();
		// With five groups the first call runs showPage(0, 2), which renders groups 0 and 1 and
		// leaves begin at 2.
		showPage(begin, Math.max(begin, current));
	}
	
	final void showPage(int begin,int end){
		this.begin = end;
		int size = end;
		for(int i = begin;i < size;i++){
			// Indices past the list end are skipped, so an end beyond the size renders only the
			// groups that exist.
			if(i < runObjects.size()){
				showItem(runObjects.get(i));
			}
		}
	}
	
	private void showItem(List<RunObject> _runObjects) { 
		if(_runObjects != null && _runObjects.size() > 0) {
			// A TextView first child is cleared only when real records arrive. An empty or null
			// group still adds a card.
			if(record_container.getChildAt(0) instanceof TextView) {
				record_container.removeAllViews();
			}
		}
		
		MonthRecordView runRecordview = new MonthRecordView(getContext());
		record_container.addView(runRecordview);
		// The params are read after addView because the container supplies LinearLayout params
		// once the card is attached.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) runRecordview.getLayoutParams();
		params.leftMargin = margin;
		params.topMargin = margin;
		params.rightMargin = margin;
		runRecordview.setLayoutParams(params);
		runRecordview.setShowArrow(showArrow);
		runRecordview.setRecords(_runObjects);
	}
	
	public void setSumDistance(double distance,int time){
		// Distance keeps one decimal up to 100 and drops it above: 12.34 shows "12.3", 150.6 shows
		// "151". Pace is computed from distance times 1000, truncated, so 5.2 gives 5200.
		DecimalFormat ff = new DecimalFormat("#0.0");
		if(distance > 100)
		    ff = new DecimalFormat("#0");
		sun_distance.setText(ff.format(distance)); // count sum
		RunUtils.setRoboThin(getContext(), sun_distance);
		//calculate ave in sun sport time
		sun_pace.setText(RunUtils.calPace((int)(distance * 1000),time) + getContext().getString(R.string.record_rab_sprite_kilimeter));
	}
	
	public void setSumData(double sumDistance,long sumStep,long recordStep){
		DecimalFormat ff = new DecimalFormat("#0.0");
		if(sumDistance > 100)
		    ff = new DecimalFormat("#0");
		sun_distance.setText(ff.format(sumDistance));
		// Removes any compound drawables from the second field before it shows the cumulative step
		// text.
		sun_pace.setCompoundDrawables(null,null,null,null);
		sun_pace.setText(String.format(getContext().getString(R.string.item_month_record_tab_cumulative_steps),sumStep));
		run_head_tx_hint.setText(String.format(getContext().getString(R.string.item_month_record_tab_day_best_record),recordStep));
	}
}
