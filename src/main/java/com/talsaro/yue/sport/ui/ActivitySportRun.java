/*
 * Runs one sport session driven by the buttons and by command intents. onCreate picks the record,
 * starts the main service and binds to it. The first connection posts the start or recover event
 * on EventBus, and pause, resume, finish and discard are further EventLocationSport posts.
 * Progress flows back through runCallback onto the UI thread. runObject becomes null on finish,
 * which blocks every later action.
 */
package com.talsaro.yue.sport.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talsaro.common.uibase.ActivityBase;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.controller.SportUserConfig;
import com.talsaro.sport.controller.record.sync.DataPushMgr;
import com.talsaro.sport.run.outer.EventLocationSport;
import com.talsaro.sport.run.outer.EventLocationSport.Action;
import com.talsaro.sport.run.outer.IRunCallback;
import com.talsaro.sport.run.outer.RunDbHelper;
import com.talsaro.sport.run.outer.db.CGPSPoint;
import com.talsaro.sport.run.outer.domain.RunObject;
import com.talsaro.yuebase.imodule.ModuleHub;
import com.talsaro.yuebase.imodule.sport.IMainServiceBinder;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Locale;

/**
 * The sport screen of the sport module: outdoor run (kind 0), indoor run (1) or ride (3). It
 * resumes the unfinished sport of the same kind (RunDbHelper.lastRunObject) or creates a new
 * record, has the main service record it (EventLocationSport), shows time, distance, speed and
 * calories from the service's IRunCallback, and on finish leaves the record awaiting upload and
 * opens its review. Sports shorter than 40 m are discarded, as crash recovery does.
 */
public class ActivitySportRun extends ActivityBase {
    /**
     * ModuleSport builds its pause and stop intents from these keys and commands.
     */
    public static final String kKeyKind = "kind";
    public static final String kKeyDesc = "desc";
    public static final String kKeyCommand = "sport_command";
    public static final String kCommandPause = "pause";
    public static final String kCommandStop = "stop";

    /**
     * Meters; finishing below this discards the record instead of saving it.
     */
    private static final float kMinSaveDistance = 40f;

    public static Intent intent(Context context, long kind, String desc) {
        Intent intent = new Intent(context, ActivitySportRun.class);
        intent.putExtra(kKeyKind, kind);
        intent.putExtra(kKeyDesc, desc);
        // SINGLE_TOP sends a launch while this screen is on top to onNewIntent instead of opening
        // a second session.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    private long kind;
    private RunObject runObject;
    /**
     * True when an unfinished record was resumed; it selects kRecover over kStart and the
     * recovered state label.
     */
    private boolean recovered;
    /**
     * Set on the first connection, so a later reconnect does not post the start again.
     */
    private boolean started;
    /**
     * Can be set before the service connects, for example by a pause command in onCreate; the
     * connection then posts the pause right after the start.
     */
    private boolean paused;
    private boolean bound;
    private IMainServiceBinder service;

    private TextView titleView, gpsView, distanceView, timeView, speedView, calorieView, stateView;
    private View pauseButton, resumeButton;

    /**
     * Latest meters and seconds, seeded from a recovered record and then replaced by
     * updateDisplay; finishSport compares distance with kMinSaveDistance.
     */
    private float distance;
    private int costTime;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // A binder of another type makes this cast throw.
            service = (IMainServiceBinder) binder;
            service.setRunCallBack(runCallback);
            // runObject is null once the sport has finished, so a connection arriving after that
            // posts nothing.
            if (!started && runObject != null) {
                started = true;
                EventLocationSport event = new EventLocationSport(recovered ? Action.kRecover : Action.kStart, runObject);
                // The launch description travels with the start event as its source.
                event.source = getIntent().getStringExtra(kKeyDesc);
                EventBus.getDefault().post(event);
                if (paused) EventBus.getDefault().post(new EventLocationSport(Action.kPause, runObject));
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yue_sport_run);
        titleView = (TextView) findViewById(R.id.sport_run_title);
        gpsView = (TextView) findViewById(R.id.sport_run_gps);
        distanceView = (TextView) findViewById(R.id.sport_run_distance);
        timeView = (TextView) findViewById(R.id.sport_run_time);
        speedView = (TextView) findViewById(R.id.sport_run_speed);
        calorieView = (TextView) findViewById(R.id.sport_run_calorie);
        stateView = (TextView) findViewById(R.id.sport_run_state);
        pauseButton = findViewById(R.id.sport_run_pause);
        resumeButton = findViewById(R.id.sport_run_resume);
        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pauseSport();
            }
        });
        resumeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resumeSport();
            }
        });
        findViewById(R.id.sport_run_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishSport();
            }
        });

        // A missing kind defaults to 0, an outdoor run.
        kind = getIntent().getLongExtra(kKeyKind, 0L);
        titleView.setText(kind == 1L ? R.string.sport_run_title_indoor
                : kind == 3L ? R.string.sport_run_title_riding : R.string.sport_run_title_outdoor);
        // Indoor runs show no GPS status.
        gpsView.setText(kind == 1L ? "" : getString(R.string.sport_run_gps_searching));

        RunObject last = RunDbHelper.lastRunObject();
        // Only an unfinished record of the same kind is resumed; otherwise a new record is
        // created.
        if (last != null && last.getKind_id() == kind) {
            runObject = last;
            recovered = true;
            // Seeds the display so a recovered sport shows its progress before the first service
            // update.
            distance = (float) last.getDistance();
            costTime = last.getCost_time();
        } else {
            runObject = RunDbHelper.createNewSport(kind, SportUserConfig.getInstance().locMapType());
        }
        showState();
        showProgress(0);

        // Started as well as bound, so the service keeps running after this screen unbinds.
        ModuleHub.moduleSport().iMainService().start(this);
        // bound records whether bindService succeeded, so unbind calls unbindService only when
        // there is a binding.
        bound = bindService(ModuleHub.moduleSport().mainServiceIntent(this), connection, Context.BIND_AUTO_CREATE);

        // A pause command only sets the flag before the connection. A stop finishes at once, which
        // discards the session unless a recovered record already has 40 m.
        handleCommand(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the command is read; a different kind in the new intent does not change the running
        // sport.
        handleCommand(intent);
    }

    private void handleCommand(Intent intent) {
        String command = intent.getStringExtra(kKeyCommand);
        if (kCommandPause.equals(command)) {
            pauseSport();
        } else if (kCommandStop.equals(command)) {
            finishSport();
        }
    }

    @Override
    protected void onDestroy() {
        unbind();
        super.onDestroy();
    }

    /**
     * Leaving the screen keeps the sport recording in the service.
     */
    @Override
    public void onBackPressed() {
        // Back sends the whole task to the background instead of finishing, so the screen and its
        // binding stay alive.
        moveTaskToBack(true);
    }

    /**
     * The bound check makes finishSport followed by onDestroy unbind only once. The callback is
     * cleared first so the service stops calling into this screen.
     */
    private void unbind() {
        if (bound) {
            bound = false;
            if (service != null) service.setRunCallBack(null);
            unbindService(connection);
        }
    }

    final void pauseSport() {
        // Repeated pauses, and any pause after finish, are ignored.
        if (runObject == null || paused) return;
        paused = true;
        EventBus.getDefault().post(new EventLocationSport(Action.kPause, runObject));
        showState();
    }

    final void resumeSport() {
        // Acts only while paused; the resume is posted as kRestart.
        if (runObject == null || !paused) return;
        paused = false;
        EventBus.getDefault().post(new EventLocationSport(Action.kRestart, runObject));
        showState();
    }

    final void finishSport() {
        if (runObject == null) return;
        RunObject run = runObject;
        // Cleared before posting, so a second finish, such as a button tap plus a stop command,
        // does nothing.
        runObject = null;
        // A 35 m session is discarded with a toast; 40 m or more is finished, pushed for upload
        // and opened in review.
        if (distance < kMinSaveDistance) {
            EventBus.getDefault().post(new EventLocationSport(Action.kDiscard, run));
            Toast.makeText(this, R.string.sport_run_too_short, Toast.LENGTH_SHORT).show();
        } else {
            EventBus.getDefault().post(new EventLocationSport(Action.kFinish, run));
            DataPushMgr.mulProcessTryPushRecord();
            Toast.makeText(this, R.string.sport_run_saved, Toast.LENGTH_SHORT).show();
            try {
                // The local id goes in the startTs slot and -1 as the sport id. A failure to open
                // the review is printed, and the screen still closes.
                ModuleHub.moduleReview().toActivityRecordReview(this, run.getLocal_id(), run.getKind_id(), -1, true);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // Unbinding here makes onDestroy skip it.
        unbind();
        finish();
    }

    private void showState() {
        stateView.setText(paused ? R.string.sport_run_state_paused
                : recovered ? R.string.sport_run_state_recovered : R.string.sport_run_state_running);
        pauseButton.setVisibility(paused ? View.GONE : View.VISIBLE);
        resumeButton.setVisibility(paused ? View.VISIBLE : View.GONE);
    }

    private void showProgress(int calories) {
        // Meters are shown as kilometres through the layout's format string.
        distanceView.setText(String.format(Locale.US, getString(R.string.sport_run_distance), distance / 1000f));
        // Same hour, minute and second split as the review: 4000 s shows 01:06:40.
        timeView.setText(String.format(Locale.US, "%02d:%02d:%02d", costTime / 3600, costTime / 60 % 60, costTime % 60));
        calorieView.setText(String.format(Locale.US, getString(R.string.sport_run_calorie), calories));
        // Meters per second times 3.6 is km/h, so 3000 m in 900 s is 3.33 m/s, about 12.0 km/h;
        // before any time has passed it shows 0.
        float kmh = costTime > 0 ? distance / costTime * 3.6f : 0f;
        speedView.setText(String.format(Locale.US, getString(R.string.sport_run_speed), kmh));
    }

    private final IRunCallback runCallback = new IRunCallback() {
        // Counts location updates since the screen was created and reports them through
        // pointCount.
        private int points;

        @Override
        public void onLocationChanged(CGPSPoint latlng, float accuracy) {
            points++;
        }

        @Override
        public void onCurrentSpeed(float speed) {
        }

        @Override
        public void onAltitude(double alt) {
        }

        @Override
        public boolean onGpsSignChanged(final float accuracy) {
            // The signal is good when the accuracy radius is below the user's GPS radius setting.
            // The label is set on the UI thread and the answer goes back to the caller at once.
            final boolean good = accuracy < SportUserConfig.getInstance().getUserGPSRadius();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    gpsView.setText(good ? R.string.sport_run_gps_good : R.string.sport_run_gps_weak);
                }
            });
            return good;
        }

        @Override
        public void onSersorDistanc(float current) {
        }

        @Override
        public void onSersorSwitch(boolean on) {
        }

        @Override
        public void onAddInterruptTime(long t) {
        }

        @Override
        public void onMapNewPoint(CGPSPoint point, int stateProvider, float accuracy, float speed) {
        }

        @Override
        public void onCheatSpeedHint() {
        }

        @Override
        public void onGotGPSLocation() {
        }

        @Override
        public void onStagePoint(CGPSPoint pointOri, List<CGPSPoint> pointList) {
        }

        @Override
        public void onRunTotalTimeChanged(int time) {
        }

        @Override
        public void updateDisplay(final int calories, final float sursor, final int cost) {
            // The fields are written on the UI thread, where finishSport also reads distance.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    distance = sursor;
                    costTime = cost;
                    showProgress(calories);
                }
            });
        }

        @Override
        public void onCloudTrackFinish() {
        }

        @Override
        public int pointCount() {
            return points;
        }
    };
}
