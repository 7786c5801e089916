/*
 * Shows one of three read-only summaries chosen by the mode extra. The static intent builders set
 * the extras that onCreate reads back. Each show method fills some of the same six text views and
 * leaves the others with their layout text.
 */
package com.talsaro.yue.record_review;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.talsaro.common.uibase.ActivityBase;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.StepMeterConfig;
import com.talsaro.sport.run.outer.db.CGPSPoint;
import com.talsaro.sport.run.outer.db.RunnerDBHelperV2;
import com.talsaro.sport.run.outer.domain.RunObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The review of one record from the local record store (kind, date, distance, time, pace, track
 * points), of one day's steps, or the totals of one sport kind (statistics).
 */
public class ActivityRecordReview extends ActivityBase {
    /**
     * Extra keys and mode values shared by the builders and onCreate; both sides must use the same
     * constants.
     */
    static final String kKeyMode = "mode";
    static final String kKeyLocalId = "local_id";
    static final String kKeySportType = "sport_type";
    static final String kKeyDayTs = "day_ts";
    static final String kKeyStep = "step";
    static final int kModeRecord = 0;
    static final int kModeStep = 1;
    static final int kModeStatics = 2;

    /**
     * localId is the record's key in RunnerDBHelperV2; sportType is used only for the title when
     * the record is missing.
     */
    static Intent recordIntent(Context context, long localId, int sportType) {
        return new Intent(context, ActivityRecordReview.class).putExtra(kKeyMode, kModeRecord)
                .putExtra(kKeyLocalId, localId).putExtra(kKeySportType, sportType);
    }

    static Intent stepIntent(Context context, long dayTs, int step) {
        return new Intent(context, ActivityRecordReview.class).putExtra(kKeyMode, kModeStep)
                .putExtra(kKeyDayTs, dayTs).putExtra(kKeyStep, step);
    }

    static Intent staticsIntent(Context context, int sportType) {
        return new Intent(context, ActivityRecordReview.class).putExtra(kKeyMode, kModeStatics)
                .putExtra(kKeySportType, sportType);
    }

    private TextView titleView, dateView, distanceView, timeView, paceView, extraView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yue_record_review);
        titleView = (TextView) findViewById(R.id.review_title);
        dateView = (TextView) findViewById(R.id.review_date);
        distanceView = (TextView) findViewById(R.id.review_distance);
        timeView = (TextView) findViewById(R.id.review_time);
        paceView = (TextView) findViewById(R.id.review_pace);
        extraView = (TextView) findViewById(R.id.review_extra);

        Intent intent = getIntent();
        // A missing or unknown mode falls back to the record review, so an intent without extras
        // looks up local id 0.
        switch (intent.getIntExtra(kKeyMode, kModeRecord)) {
            case kModeStep:
                // Without a day extra the current time is used, so the date shown is today.
                showSteps(intent.getLongExtra(kKeyDayTs, System.currentTimeMillis()), intent.getIntExtra(kKeyStep, 0));
                break;
            case kModeStatics:
                showStatics(intent.getIntExtra(kKeySportType, 0));
                break;
            default:
                showRecord(intent.getLongExtra(kKeyLocalId, 0), intent.getIntExtra(kKeySportType, 0));
                break;
        }
    }

    /**
     * Maps a kind id to its label; every value other than 1 to 4, including 0, shows as outdoor.
     */
    private String kindName(long kind) {
        if (kind == 1) return getString(R.string.review_kind_indoor);
        if (kind == 2) return getString(R.string.review_kind_step);
        if (kind == 3) return getString(R.string.review_kind_riding);
        if (kind == 4) return getString(R.string.review_kind_fitness);
        return getString(R.string.review_kind_outdoor);
    }

    /**
     * Splits seconds into hours, minutes and seconds; for example 3725 s gives 01:02:05. Hours are
     * not capped at 24.
     */
    private static String duration(long sec) {
        return String.format(Locale.US, "%02d:%02d:%02d", sec / 3600, sec / 60 % 60, sec % 60);
    }

    /**
     * Meters become kilometres with two decimals, so 5234 m becomes "5.23" before it is placed in
     * the review_distance string.
     */
    private String distance(double meters) {
        return getString(R.string.review_distance, String.format(Locale.US, "%.2f", meters / 1000));
    }

    private String date(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
    }

    private void showRecord(long localId, int sportType) {
        RunObject run = RunnerDBHelperV2.getInstance().getLocalInfo(localId, 0);
        // A record missing from the store shows only the title and a not-found message.
        if (run == null) {
            titleView.setText(kindName(sportType));
            dateView.setText(R.string.review_not_found);
            return;
        }
        titleView.setText(kindName(run.getKind_id()));
        // The record time is in seconds, so it is scaled to milliseconds for Date.
        dateView.setText(date(run.getTime() * 1000));
        distanceView.setText(distance(run.getDistance()));
        timeView.setText(duration(run.getCost_time()));
        // Pace is in seconds per kilometre, cost time times 1000 over meters: 1800 s over 6000 m
        // gives 300, shown as 5 min 0 s. The check avoids dividing by zero and leaves pace blank
        // for a zero-distance record.
        if (run.getDistance() > 0) {
            long secPerKm = (long) (run.getCost_time() * 1000 / run.getDistance());
            paceView.setText(getString(R.string.review_pace, secPerKm / 60, secPerKm % 60));
        }
        // Only the number of stored track points is shown; a null list counts as 0.
        List<CGPSPoint> points = RunnerDBHelperV2.getInstance().getGPSPoint(localId, run.getKind_id());
        int count = points != null ? points.size() : 0;
        extraView.setText(getString(R.string.review_points, count));
    }

    private void showSteps(long dayTs, int step) {
        titleView.setText(kindName(2));
        dateView.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(dayTs)));
        extraView.setText(getString(R.string.review_steps, step));
        // Distance is estimated from the per-step length in StepMeterConfig; time and pace stay
        // empty for a step day.
        float meters = step * StepMeterConfig.getInstance().getPerStepMeter();
        distanceView.setText(distance(meters));
    }

    private void showStatics(int sportType) {
        // Type 3 totals rides only; any other type totals outdoor and indoor runs together, and
        // the title follows the same split.
        long[] kinds = sportType == 3 ? new long[]{3L} : new long[]{0L, 1L};
        // The bounds are in seconds: 0 covers every record, and one second past now includes a
        // record stamped this second.
        long now = System.currentTimeMillis() / 1000 + 1;
        titleView.setText(kindName(sportType == 3 ? 3 : 0));
        List<RunObject> runs = RunnerDBHelperV2.getInstance().getLocalData(false, 0, now, kinds);
        double meters = RunnerDBHelperV2.getInstance().getDistance(0, now, kinds);
        long sec = RunnerDBHelperV2.getInstance().getUseTime(0, now, kinds);
        // In statistics mode the date view holds the record count.
        dateView.setText(getString(R.string.review_total_count, runs != null ? runs.size() : 0));
        distanceView.setText(distance(meters));
        timeView.setText(duration(sec));
    }
}
