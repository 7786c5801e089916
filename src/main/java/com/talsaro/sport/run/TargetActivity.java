/*
 * Lets the user set a sport target with a seek bar or three preset radio buttons. The target shown
 * and saved is progress × 100 + 500, read from and written to Configs. refreshTarget fills the
 * controls from the stored value before attaching listeners, and the confirm button gets a
 * TargetClickListener.
 */
package com.talsaro.sport.run;

import android.os.Bundle;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.Configs;
import com.talsaro.sport.person.BaseActivity;

public class TargetActivity extends BaseActivity {
	protected SeekBar seekBar = null;
	protected TextView targetText = null;
	protected RadioGroup radioGroup = null;
	protected RadioButton radioLow = null;
	protected RadioButton radioMedium;
	protected RadioButton radioHigh;
	private Button confirmButton;
	/**
	 * Lowest target, matching seek bar progress 0.
	 */
	private final int minTarget = 500;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sport_target_layout);
		initViews();
		refreshTarget();
		TargetClickListener tcl = new TargetClickListener(this);
		confirmButton.setOnClickListener(tcl);
	}

	private void initViews() {
		seekBar = (SeekBar) findViewById(R.id.seekBar1);
		targetText = (TextView) findViewById(R.id.target_text);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup1);
		radioLow = (RadioButton) findViewById(R.id.radio0);
		radioMedium = (RadioButton) findViewById(R.id.radio1);
		radioHigh = (RadioButton) findViewById(R.id.radio2);
		confirmButton = (Button) findViewById(R.id.sport_target_but);

	}

	public void refreshTarget() {
		targetText.setText(Configs.getInstance().getSportTarget() + "");
		// Inverse of the save formula: a stored 8000 gives progress 75, and 8050 also gives 75
		// through integer division. Anything below 600 gives 0.
		int currentTarget = (Configs.getInstance().getSportTarget() - minTarget) / 100;
		if (currentTarget <= 0) {
			currentTarget = 0;
		}
		seekBar.setProgress(currentTarget);

		// Listeners are attached only after setProgress, so the initial progress never reaches
		// TargetSeekBarListener.
		seekBar.setOnSeekBarChangeListener(new TargetSeekBarListener(this));

		radioGroup.setOnCheckedChangeListener(new TargetRadioListener(this));

	}

	public void saveAndFinish() {
		// For example, progress 75 saves 8000.
		Configs.getInstance().saveTarget(seekBar.getProgress() * 100 + minTarget);
		finish();
	}

}
