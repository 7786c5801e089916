package com.talsaro.sport.bracelet.dostyle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static device.BandGlue.waitFor;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.bracelet.storage.BraceletDbHelper;
import com.talsaro.sport.common.SocialShare;
import com.talsaro.sport.register.LoginActivity;
import com.talsaro.testing.AppTestBase;
import com.talsaro.testing.ProfileSteps;
import com.talsaro.yuebase.imodule.ModuleHub;

import org.json.JSONArray;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.concurrent.Callable;

import device.BandDevice;
import device.BandGlue;
import server.ServerRequest;

/**
 * The band home syncs the days the band holds when it opens, and its day pages show each
 * day's steps, distance and calories, which its share hands on; 去登录 opens the login screen;
 * signing in pushes the stored slots to the server.
 */
public class BandDayPagesTest extends AppTestBase {

    private Application app;
    private BandDevice band;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        band = new BandDevice("C8:0F:10:AA:BB:53", "talsaro_ring", new byte[]{0x53});
        band.setSteps(1, 32, 500, 20, 350);   // yesterday 08:00
        band.setSteps(1, 60, 2000, 80, 1400); // yesterday 15:00
        BandGlue.link(app, band);
    }

    @Test
    public void bandHomeSyncsYesterdayAndItsPageShowsThatDaysSteps() throws Exception {
        BraceletMain home = Robolectric.buildActivity(BraceletMain.class).setup().get();
        final Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !BraceletDbHelper.getInstance().getSteps(yesterday.getTime()).isEmpty();
            }
        });

        BraceletMainView main = (BraceletMainView) ((FrameLayout) home.findViewById(R.id.content)).getChildAt(0);
        AutoRunInfoView days = (AutoRunInfoView) main.contentView;
        final DostyleRunView page = days.dayItems.get(days.dayItems.size() - 1);
        final TextView dayText = (TextView) page.findViewById(R.id.jd_dostyle_day);
        final TextView steps = (TextView) page.findViewById(R.id.jd_view_text_count);
        assertEquals(home.getString(R.string.day_week_today), dayText.getText().toString());

        page.findViewById(R.id.step_last_day).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "2500".equals(steps.getText().toString());
            }
        });
        assertEquals((yesterday.get(Calendar.MONTH) + 1) + home.getString(R.string.dostyle_run_view_month)
                + yesterday.get(Calendar.DATE) + home.getString(R.string.dostyle_run_view_day), dayText.getText().toString());
        // the band walked 350 + 1400 m and burnt 20 + 80 kcal that day
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ProfileSteps.texts(page).contains("|1.75|公里|100.00|千卡|");
            }
        });
        // the day's share hands its figures to the share panel
        page.findViewById(R.id.jd_share_ig_but).performClick();
        Field shared = SocialShare.getInstance().getmController().getClass().getDeclaredField("shareContent");
        shared.setAccessible(true);
        assertEquals("2500步 1.8公里 100.0千卡", shared.get(SocialShare.getInstance().getmController()));
        // the sleep row opens the day shown
        ((ListView) page.findViewById(R.id.listViewTimeLine)).performItemClick(null, 3, 0);
        Intent sleep = shadowOf(home).getNextStartedActivity();
        assertEquals(SleepQualityActivity.class.getName(), sleep.getComponent().getClassName());
        Calendar opened = Calendar.getInstance();
        opened.setTimeInMillis(sleep.getLongExtra(SleepQualityActivity.EXTRA_TIME, 0));
        assertEquals(yesterday.get(Calendar.DAY_OF_YEAR), opened.get(Calendar.DAY_OF_YEAR));

        // signed out, 去登录 opens the login screen
        main.findViewById(R.id.goto_login_but).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // a day picked while the previous pick still loads is loaded after it
        page.findViewById(R.id.step_last_day).performClick();
        page.findViewById(R.id.step_next_day).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !page.loading;
            }
        });
        assertEquals("2500", steps.getText().toString());
        // back to today, which has no steps yet
        page.findViewById(R.id.step_next_day).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "0".equals(steps.getText().toString());
            }
        });
        assertEquals(home.getString(R.string.day_week_today), dayText.getText().toString());

        // signing in hands the band's stored slots to the new account's steps, once
        final int uid = ProfileSteps.signIn();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ServerRequest r = server.lastRequest("/sport/report_runner_info_step_batch");
                return r != null && String.valueOf(uid).equals(r.param("user_id"));
            }
        });
        JSONArray slots = new JSONArray(server.lastRequest("/sport/report_runner_info_step_batch").param("steps_array_json"));
        assertEquals(2, slots.length());
        assertEquals(500, slots.getJSONObject(0).getInt("step"));
        assertEquals(2000, slots.getJSONObject(1).getInt("step"));
        assertEquals(900, slots.getJSONObject(1).getLong("cost_time"));
        assertEquals(BraceletDbHelper.getInstance().getSteps(yesterday.getTime()).get(1).getBegin_ts() / 1000,
                slots.getJSONObject(1).getLong("run_ts"));
        ModuleHub.moduleHardwareOpen().tryPushSportData();
        Thread.sleep(300);
        assertEquals(1, ProfileSteps.count(server, "/sport/report_runner_info_step_batch"));
    }
}
