/*
 * Maps SeekBar progress to a target as progress × 100 + 500, shows it live in targetText, and
 * checks a low, medium or high radio button once the drag ends.
 */
package com.talsaro.sport.run;

import android.widget.SeekBar;

class TargetSeekBarListener implements SeekBar.OnSeekBarChangeListener {

     TargetActivity activity;

    TargetSeekBarListener(TargetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // For example, progress 75 gives 8000, which checks medium. Targets below 8000 check low,
        // 8000 to 12999 check medium, and 13000 or more check high.
        int target = seekBar.getProgress() * 100 + 500;
        if (target < 8000) {
            activity.radioLow.setChecked(true);
        } else if (target >= 8000 && target < 13000) {
            activity.radioMedium.setChecked(true);
        } else if (target >= 13000) {
            activity.radioHigh.setChecked(true);
        }
        seekBar.setProgress((target - 500) / 100);

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Uses the same formula as the end-of-drag handler, so the text always matches the
        // selected band.
        activity.targetText.setText((progress * 100 + 500) + "");
    }
}
