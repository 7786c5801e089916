/*
 * Checks the daily step target screen. A target picked with a level button or the seek bar is
 * saved to Configs and shown again when the screen reopens. The asserted pairs fit target = 500 +
 * 100 × progress: progress 125 gives 13000, 100 gives 10500 and 0 gives 500. A saved target below
 * 500 is shown as is, but the bar starts at 0, and saving writes the bar's value instead.
 */
package com.talsaro.sport.run;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.Configs;
import com.talsaro.testing.AppTestBase;
import com.talsaro.testing.ProfileSteps;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The daily step target (TargetActivity, as the band settings' target row starts it) is
 * picked, saved and shown again when the screen reopens.
 */
public class HistoryTargetTest extends AppTestBase {

    /**
     * Builds a fresh screen each time, so reopening reads the target back from the stored setting.
     */
    private static TargetActivity open() {
        Intent intent = new Intent();
        intent.setClass(RuntimeEnvironment.getApplication(), TargetActivity.class);
        return Robolectric.buildActivity(TargetActivity.class, intent).setup().get();
    }

    @Test
    public void aPickedTargetIsSavedAndReadBack() throws Exception {
        ProfileSteps.signIn();
        TargetActivity target = open();
        // With nothing saved, the screen shows 7000.
        assertEquals("7000", ((TextView) target.findViewById(R.id.target_text)).getText().toString());

        target.findViewById(R.id.radio2).performClick();                 // high
        // The radio2 button sets 13000, which is 500 + 100 × 125.
        assertEquals("13000", ((TextView) target.findViewById(R.id.target_text)).getText().toString());
        target.findViewById(R.id.sport_target_but).performClick();
        assertTrue(target.isFinishing());
        assertEquals(13000, Configs.getInstance().getSportTarget());

        TargetActivity again = open();
        assertEquals("13000", ((TextView) again.findViewById(R.id.target_text)).getText().toString());
        assertEquals(125, ((SeekBar) again.findViewById(R.id.seekBar1)).getProgress());

        SeekBar bar = (SeekBar) again.findViewById(R.id.seekBar1);
        bar.setProgress(100);                                           // dragged into the medium band: 10500
        // setProgress alone does not call onStopTrackingTouch, so the listener is called by hand
        // to apply the dragged value: 500 + 100 × 100 = 10500.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        again.findViewById(R.id.sport_target_but).performClick();
        assertEquals(10500, Configs.getInstance().getSportTarget());
    }

    @Test
    public void aTargetBelowTheMinimumStartsTheBarAtZero() throws Exception {
        ProfileSteps.signIn();
        // A stored 300 is shown as is, but the bar cannot go below progress 0, which is 500.
        // Saving without touching the bar therefore stores 500, not 300.
        Configs.getInstance().saveTarget(300);
        TargetActivity target = open();
        assertEquals("300", ((TextView) target.findViewById(R.id.target_text)).getText().toString());
        assertEquals(0, ((SeekBar) target.findViewById(R.id.seekBar1)).getProgress());
        target.findViewById(R.id.sport_target_but).performClick();      // saving keeps the bar's value
        assertEquals(500, Configs.getInstance().getSportTarget());
    }
}
