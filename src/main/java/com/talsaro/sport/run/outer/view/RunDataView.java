/*
 * Shows the live numbers for an activity in an inflated running_data layout: distance, time, pace,
 * speed, calories and altitude, plus the voice announcement toggle. The constructor finds the
 * views, and init() sets titles, icons, fonts, zero values and the toggle state. Callers then push
 * values through the setters. setDistance stores the distance that setTime later uses for pace,
 * and setKcalValue switches calories to caller-supplied text for the rest of the view's life. When
 * isTrain is true, distance and current speed move into other slots.
 */
package com.talsaro.sport.run.outer.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsaro.sport.common.Configs;
import com.talsaro.sport.common.StepMeterConfig;
import com.talsaro.sport.common.Tools;
import com.talsaro.sport.common.utils.RunUtils;
import com.talsaro.sport.common.widget.ToggleButton;
import com.talsaro.yuebase.R;

import java.text.DecimalFormat;
import java.util.Date;

public class RunDataView extends LinearLayout {

    protected TextView tx_distance;
    protected TextView tx_time;

    protected ToggleButton voice_toggle;
    protected View pace;
    protected View speed;
    protected View time;
    protected View kcal;
    protected View altitude;

    protected TextView running_distance_hint;
    protected TextView tx_train;
    protected View runninn_altitude;

    private TextView paceText;
    private TextView speedText;
    private TextView timeText;
    private TextView kcalText;

    private TextView paceValue;
    private TextView speedValue;
    private TextView timeValue;
    private TextView kcalValue;
    private TextView altitudeValue;
    private TextView altitudeTitle;

    /**
     * Two-decimal format for the kilometre figure in setDistance.
     */
    DecimalFormat decimalFormat = new DecimalFormat("#0.00");
    
    /**
     * Once true, setDistance no longer writes the estimated calories.
     */
    private boolean isDevice = false;
    /**
     * Last distance in metres from setDistance; setTime reads it to compute pace.
     */
    private int distance = 0;

	/**
	 * One-decimal format for altitude and current speed.
	 */
	DecimalFormat format = new DecimalFormat("#0.0");
	private boolean keep = false;
	private boolean isTrain = false;

	public String TAG = getClass().getSimpleName();

	/**
	 * The bicycle layout hides the voice toggle and its label and shows the altitude row.
	 */
	public void setBicycleMode() {
		hideVoiceSetting();
		showAltitude();
	}

	/**
	 * 隐藏播报设置
	 */
	public void hideVoiceSetting(){
		voice_toggle.setVisibility(GONE);
		findViewById(R.id.voice_tx).setVisibility(GONE);
	}
	/**
	 * 显示海拔
	 */
	public void showAltitude(){
		runninn_altitude.setVisibility(VISIBLE);
	}


	public RunDataView(Context context) {
        super(context);
		View.inflate(context, R.layout.running_data, this);

		tx_time = (TextView) findViewById(R.id.running_tx_time);
		tx_distance = (TextView) findViewById(R.id.running_current_distance);

		altitude = findViewById(R.id.altitude);
		kcal = findViewById(R.id.kcal);

		time = findViewById(R.id.time);
		speed = findViewById(R.id.speed);
		pace = findViewById(R.id.pace);
		runninn_altitude = findViewById(R.id.runninn_altitude);


		voice_toggle = (ToggleButton) findViewById(R.id.voice_toggle);
		running_distance_hint = (TextView) findViewById(R.id.running_distance_hint);
		tx_train = (TextView) findViewById(R.id.running_speed_train);
		tx_distance = (TextView) findViewById(R.id.running_current_distance);

		// Field initializers, such as speekLength = 20000, have already run when init() is called
		// here, so that fallback is in place before init reads it.
		init();
    }
    
    

    public void init() {
    	// Each block reuses the same title and text ids, so each lookup must go through that
    	// block's own findViewById.
    	paceText = (TextView) pace.findViewById(R.id.title);
    	speedText = (TextView) speed.findViewById(R.id.title);
    	timeText = (TextView) time.findViewById(R.id.title);
    	kcalText = (TextView) kcal.findViewById(R.id.title);
    	
    	paceText.setText(getResources().getString(R.string.activity_running_average_speed));
    	setLeftImage(paceText, R.drawable.run_average_pace);
    	speedText.setText(R.string.view_data_run_current_speed_kilimeters_hour);
    	setLeftImage(speedText, R.drawable.run_speed);
    	timeText.setText(R.string.view_four_finish_run_total_time);
    	setLeftImage(timeText, R.drawable.run_time);
    	kcalText.setText(R.string.view_four_finish_run_expend_kcal);
    	setLeftImage(kcalText, R.drawable.run_calories_burn);
		setLeftImage(tx_time, R.drawable.distance);

        paceValue = (TextView) pace.findViewById(R.id.text);
    	speedValue = (TextView) speed.findViewById(R.id.text);
    	timeValue = (TextView) time.findViewById(R.id.text);
    	kcalValue = (TextView) kcal.findViewById(R.id.text);
    	
    	RunUtils.setRoboLight(getContext(), paceValue);
    	RunUtils.setRoboLight(getContext(), speedValue);
    	RunUtils.setRoboLight(getContext(), timeValue);
    	RunUtils.setRoboLight(getContext(), kcalValue);
    	
    	// Placeholder zeros show until the first setter call.
    	paceValue.setText("0'00''");
    	speedValue.setText("0.0");
    	timeValue.setText("00:00");
    	kcalValue.setText("0");
    	
		try {
			// Any failure, even an Error, is swallowed, and speekLength keeps its current value.
			speekLength = Tools.getInstance().getUmengIntParams("speekLength", speekLength);
		} catch (Throwable e) {

		}

        // 海拔
		altitudeTitle = (TextView) altitude.findViewById(R.id.title);
		altitudeValue = (TextView) altitude.findViewById(R.id.text);

		altitudeValue.setText("0");
		altitudeTitle.setText(R.string.view_four_finish_run_accumulator_climb);
		setLeftImage(altitudeTitle, R.drawable.altitude_gray);

		RunUtils.setRoboLight(getContext(), altitudeValue);
		RunUtils.setRoboLight(getContext(),paceValue);
		RunUtils.setRoboLight(getContext(),speedValue);
		RunUtils.setRoboLight(getContext(),timeValue);
		RunUtils.setRoboLight(getContext(),kcalValue);

		RunUtils.setRoboLight(getContext(),tx_distance);
		// The toggle starts from the stored voice setting. The listener is attached only
		// afterwards, so setting this initial state cannot trigger it.
		if (Configs.getInstance().isVoiceOn()) {
            voice_toggle.setToggleOn();
        } else {
            voice_toggle.setToggleOff();
        }


        voice_toggle.setOnToggleChanged(new DataViewVoiceListener(this));

    }

    public void setLeftImage(TextView tx,int drawable){
    	// setCompoundDrawables uses the drawable's own bounds, so they are first set to its
    	// minimum size; with empty bounds the icon would not show.
    	Drawable difficulty = getContext().getResources().getDrawable(drawable);
        difficulty.setBounds(0, 0, difficulty.getMinimumWidth(), difficulty.getMinimumHeight());
        tx.setCompoundDrawables(difficulty, null, null, null);
    }

    public void setAltitude(float altitude) {
        altitudeValue.setText(format.format(altitude)+"");
    }



    /**
     * Values use dipSize in sp and titles use half of it by integer division, so 15 gives 7 sp
     * titles.
     */
    public void setTextSize(final int dipSize) {
    	paceValue.setTextSize( TypedValue.COMPLEX_UNIT_SP,dipSize);
    	speedValue.setTextSize( TypedValue.COMPLEX_UNIT_SP,dipSize);
    	timeValue.setTextSize( TypedValue.COMPLEX_UNIT_SP,dipSize);
    	kcalValue.setTextSize( TypedValue.COMPLEX_UNIT_SP,dipSize);
    	
    	paceText.setTextSize( TypedValue.COMPLEX_UNIT_SP,dipSize / 2);
    	speedText.setTextSize( TypedValue.COMPLEX_UNIT_SP,dipSize / 2);
    	timeText.setTextSize( TypedValue.COMPLEX_UNIT_SP,dipSize / 2);
    	kcalText.setTextSize( TypedValue.COMPLEX_UNIT_SP,dipSize / 2);
    }

    public void setDistance(int d) {
        distance = d;
        // In train mode the speed slot shows total distance. d/10 is integer division, so 12345 m
        // shows as 12.34 km, truncated rather than rounded. Otherwise the top distance shows two
        // decimals, for example 12340 m as "12.34".
        if (isTrain) {
            speedText.setText(R.string.view_data_run_total_journey);
			setLeftImage(speedText, R.drawable.distance);
            speedValue.setText(d / 10 / 100.0f + "");
        } else {
			tx_distance.setText(decimalFormat.format(d/1000.0f));
		}

        // Calories estimated from distance are written only until setKcalValue is first called.
        if(!isDevice){
        	kcalValue.setText(StepMeterConfig.getInstance().getRunCalories(d) + "");
        }
    }
    
    public void setKcalValue(String kcal) {
    	// A sticky flag: from here on, setDistance leaves the calories text alone.
    	isDevice = true;
    	kcalValue.setText(kcal);
    }

    public void setTime(int seconds) {

        // An hour or more shows as H:MM:SS, for example 3725 s as "1:02:05"; shorter times show as
        // MM:SS, for example 125 s as "02:05".
        if (seconds / 3600 > 0)
            timeValue.setText(String.format("%1$01d:%2$02d:%3$02d",  seconds / 3600,  seconds % 3600 / 60 , seconds % 60));
        else
            timeValue.setText(String.format("%1$02d:%2$02d", seconds % 3600 / 60, seconds % 60));
        // Pace uses the distance from the latest setDistance call, so call setDistance first to
        // keep the two in step.
        String strPace = RunUtils.calPace(distance, seconds);
        paceValue.setText(strPace);
    }

    /**
     * Returns whatever the speed slot currently shows: current speed, average speed or, in train
     * mode, total distance.
     */
    public String getSpeedValue() {
        return speedValue.getText().toString();
    }
    public String getPaceValue() {
        return paceValue.getText().toString();
    }

    public void setSpeedValue(String speed) {
        speedValue.setText(speed + "");
    }

    /**
     * Swaps the speed title to average speed; setCurrentSpeed swaps it back.
     */
    public void setAvgSpeed(int distance, int yTime) {
        speedValue.setText(RunUtils.getAvgSpeed(distance, yTime));
        speedText.setText(R.string.view_data_run_average_speed_kilimeter_hour);
    }

    public void setCurrentSpeed(final float cSpeed) {
            // In train mode, current speed goes to the top slot (tx_time/tx_distance), because
            // setDistance uses the speed slot for distance in that mode.
            if (isTrain) {
                tx_time.setText(R.string.view_data_run_current_speed_kilimeters_hour);
				setLeftImage(tx_time, R.drawable.run_speed);
                tx_distance.setText(format.format(cSpeed));
            } else {
				speedText.setText(R.string.view_data_run_current_speed_kilimeters_hour);
                speedValue.setText(format.format(cSpeed));
            }

    }

	public void setRunTime(final long msTime) {
		// msTime is multiplied by 1000 before use, so it is treated as seconds and converted to
		// milliseconds for Date.
		String time = RunUtils.getSimpleFormatTime(msTime * 1000) + " " + RunUtils.getDetailFormatTime(msTime * 1000).format(new Date(msTime * 1000));
		tx_time.setText(time);
		// Drops the distance icon set in init and forces white text for the timestamp.
		tx_time.setTextColor(getResources().getColor(R.color.white));
		tx_time.setCompoundDrawables(null, null, null, null);
	}

    private long lastSpeekTime = 0;
    /**
     * Defaults to 20000, and init() may replace it with the integer parameter "speekLength" from
     * Tools.getUmengIntParams.
     */
    private int speekLength = 20000;

}
