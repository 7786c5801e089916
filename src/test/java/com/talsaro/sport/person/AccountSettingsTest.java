/*
 * Drives the settings screen row by row and checks each change twice: once in the config
 * singletons right after the tap, and again on a freshly opened screen, which shows the value was
 * stored and not just drawn. Each test opens its own ActivitySetting through openSettings and
 * finds rows by their localized title. It then reads back the result through the config getters,
 * the latest toast or dialog, the last broadcast, or the next started intent. The update-check and
 * database-upload cases depend on the shared test server from AppTestBase, and settleRequests
 * hands that server to settle after every test.
 */
package com.talsaro.sport.person;

import static com.talsaro.testing.AccountSteps.app;
import static com.talsaro.testing.AccountSteps.settle;
import static com.talsaro.testing.AccountSteps.dialogText;
import static com.talsaro.testing.AccountSteps.list;
import static com.talsaro.testing.AccountSteps.navBar;
import static com.talsaro.testing.AccountSteps.open;
import static com.talsaro.testing.AccountSteps.row;
import static com.talsaro.testing.AccountSteps.rowValue;
import static com.talsaro.testing.AccountSteps.sportsDialog;
import static com.talsaro.testing.AccountSteps.started;
import static com.talsaro.testing.AccountSteps.tapRow;
import static com.talsaro.testing.ProfileSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Checkable;
import android.widget.TextView;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.activity.list.WebActivityDetail_;
import com.talsaro.sport.common.Configs;
import com.talsaro.sport.common.widget.SportsDialog;
import com.talsaro.sport.controller.SportUserConfig;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.controller.net.NetWork;
import com.talsaro.sport.controller.update.VersionUpdater;
import com.talsaro.sport.main.TabSlimActivity;
import com.talsaro.sport.main.UpdateLoadingActivity;
import com.talsaro.sport.widget.SegmentControl;
import com.talsaro.testing.AppTestBase;
import com.talsaro.yuebase.ui.module.ActivityModuleStatus;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.AccountReleases;

/** The settings switches, voice and map type, pages, update check, module status and database upload. */
public class AccountSettingsTest extends AppTestBase {

    @After
    public void settleRequests() throws Exception {
        settle(server);
    }

    /**
     * Every call builds a new activity instance, so calling it a second time gives a screen that
     * reads its state from storage, not from the first screen's views.
     */
    private static ActivitySetting openSettings() {
        // as TabPersonView.openSettings builds it
        return open(ActivitySetting.class, new Intent(app(), ActivitySetting.class));
    }

    /**
     * The cast assumes the row view found by title implements Checkable itself; a row whose switch
     * sat inside a plain container would throw ClassCastException here.
     */
    private static boolean checked(ActivitySetting setting, int titleId) {
        return ((Checkable) row(setting, setting.getString(titleId))).isChecked();
    }

    @Test
    public void switchesAreStoredAndShownCheckedWhenTheScreenOpensAgain() throws Exception {
        ActivitySetting setting = openSettings();
        // The starting values are captured instead of assumed, so the assertions below work
        // whatever the stored defaults happen to be.
        boolean voice = Configs.getInstance().isVoiceOn();
        boolean notification = SportUserConfig.getInstance().isShowStepNotification();
        boolean running = Configs.getInstance().getRunLockScreen();
        assertEquals(voice, checked(setting, R.string.setting_activity_voice_broadcast));

        // Each tap is expected to flip exactly one stored flag, so every one of the following
        // assertions compares against the negated original.
        tapRow(setting, setting.getString(R.string.setting_activity_voice_broadcast));
        tapRow(setting, setting.getString(R.string.notification_set_show));
        tapRow(setting, setting.getString(R.string.setting_activity_lock_screen_show_running_info));
        assertEquals(!voice, Configs.getInstance().isVoiceOn());
        assertEquals(!notification, SportUserConfig.getInstance().isShowStepNotification());
        assertEquals(!running, Configs.getInstance().getRunLockScreen());
        // The newest broadcast tells which way the step notification went: if it was shown before
        // the tap, turning it off sends the close action; if it was hidden, the open action is
        // sent.
        assertEquals(notification ? "action_close_custom_notification" : "action_open_step_notification",
                shadowOf(app()).getBroadcastIntents().get(shadowOf(app()).getBroadcastIntents().size() - 1).getAction());

        // A second screen reads the flags from storage, so a value only held in the first screen's
        // views would fail these checks.
        ActivitySetting again = openSettings();
        assertEquals(!voice, checked(again, R.string.setting_activity_voice_broadcast));
        assertEquals(!notification, checked(again, R.string.notification_set_show));
        assertEquals(!running, checked(again, R.string.setting_activity_lock_screen_show_running_info));
    }

    @Test
    public void voiceTypeIsPickedFromItsDialogAndMapTypeFromTheSegment() throws Exception {
        ActivitySetting setting = openSettings();
        String voiceRow = setting.getString(R.string.setting_activity_voice_type);
        tapRow(setting, voiceRow);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("the voice type row opens the choice", dialog);
        String[] names = setting.getResources().getStringArray(R.array.voice_type);
        // The choice must differ from the current voice type, or the click would change nothing:
        // if names[0] already parses to the stored type, pick is 1, otherwise 0.
        int pick = setting.parseVoiceType(names[0]) == Configs.getInstance().getVoiceType() ? 1 : 0;
        shadowOf(dialog).clickOnItem(pick);
        assertEquals(setting.parseVoiceType(names[pick]), Configs.getInstance().getVoiceType());
        assertEquals(names[pick], rowValue(setting, voiceRow));
        // The fresh screen shows the same label, so the label is derived from the stored type
        // rather than remembered by the row.
        assertEquals(names[pick], rowValue(openSettings(), voiceRow));

        String mapRow = setting.getString(R.string.setting_activity_map);
        // locMapType is treated as 0 or 1, so 1 - type is the other map, for example 0 becomes 1.
        int type = SportUserConfig.getInstance().locMapType();
        SegmentControl segment = (SegmentControl) row(setting, mapRow).findViewById(R.id.bnCellRightSegment);
        // The segments are ordered so that child 0 selects type 1 and child 1 selects type 0; the
        // asserted 1 - type confirms that mapping in both directions.
        segment.getChildAt(type == 1 ? 1 : 0).performClick();   // the other map
        assertEquals(1 - type, SportUserConfig.getInstance().locMapType());
        SegmentControl reopened = (SegmentControl) row(openSettings(), mapRow).findViewById(R.id.bnCellRightSegment);
        // On the reopened screen the segment just clicked, by the same index rule, must be the
        // selected one, and its text must be the label of the map type now stored.
        assertTrue(reopened.getChildAt(type == 1 ? 1 : 0).isSelected());
        assertEquals(setting.getString(type == 1 ? R.string.setting_activity_baidu_map : R.string.setting_activity_gaode_map),
                ((TextView) reopened.getChildAt(type == 1 ? 1 : 0)).getText().toString());
    }

    @Test
    public void faqAboutAndFeedbackOpenTheirPages() throws Exception {
        ActivitySetting setting = openSettings();
        tapRow(setting, setting.getString(R.string.setting_activity_common_issue));
        // started returns the next started intent of the given class; the web page reads its
        // address from the open_url extra.
        assertEquals("https://circle.fitness.example/faq", started(WebActivityDetail_.class).getStringExtra("open_url"));
        tapRow(setting, setting.getString(R.string.setting_activity_about_talsaro));
        assertEquals("http://d.fitness.example/about.html?", started(WebActivityDetail_.class).getStringExtra("open_url"));

        // Child 2 of the navigation bar is the button that starts ActivityFeedback.
        navBar(setting).getChildAt(2).performClick();
        ActivityFeedback feedback = open(ActivityFeedback.class, started(ActivityFeedback.class));
        feedback.findViewById(R.id.btn_to_email).performClick();
        Intent mail = shadowOf(app()).getNextStartedActivity();
        assertEquals("mailto:support@mail.example", mail.getDataString());
        // The mail subject must end with uid: followed by the signed-in uid.
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).endsWith("uid:" + AppInstance.uid()));
    }

    @Test
    public void aNewerVersionOnTheServerShowsTheUpdateDialogAndItsDownloadOpensTheInstaller() throws Exception {
        ActivitySetting setting = openSettings();
        String updateRow = setting.getString(R.string.setting_activity_check_update);
        tapRow(setting, updateRow);
        // With no release published yet, the check ends in the already-newest toast and no
        // SportsDialog is shown.
        until(() -> setting.getString(R.string.setting_activity_newest).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, sportsDialog());

        // A version_code one above NetWork.versionCode is what makes this release count as newer
        // than the running app.
        AccountReleases.publish(server, new JSONObject().put("version_code", NetWork.versionCode + 1)
                .put("version_name", "9.9.0").put("description", "更快的同步").put("apk_url", "http://d.fitness.example/app.apk")
                .put("notify", 1));
        tapRow(setting, updateRow);
        until(() -> sportsDialog() != null);
        SportsDialog update = sportsDialog();
        assertEquals(setting.getString(R.string.update_dialog_title, "9.9.0"), dialogText(update, R.id.sports_dialog_title));
        assertEquals("更快的同步", dialogText(update, R.id.sports_dialog_message));
        // The check sends the app's own version code, so the server compares against the build
        // under test.
        assertEquals(String.valueOf(NetWork.versionCode), server.lastRequest("/version/get_new_version").param("version_code"));

        // The right button starts the download, shows the downloading toast and leaves the
        // download id in VersionUpdater; a negative id would mean nothing was queued.
        update.findViewById(R.id.sports_dialog_right).performClick();
        assertEquals(setting.getString(R.string.update_dialog_downloading), ShadowToast.getTextOfLatestToast());
        long id = VersionUpdater.getInstance().getApkDownloadId();
        assertTrue(id >= 0);

        // The main tab activity is opened because it handles the download-complete broadcast;
        // given a matching id, it starts UpdateLoadingActivity carrying that id as downloadApkId.
        TabSlimActivity main = open(TabSlimActivity.class, new Intent(app(), TabSlimActivity.class));
        main.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        Intent loading = started(UpdateLoadingActivity.class);
        assertEquals(id, loading.getLongExtra("downloadApkId", -1));
    }

    @Test
    public void tenTapsOnTheTitleListTheModulesAndTheReportUploadsTheDatabases() throws Exception {
        ActivitySetting setting = openSettings();
        // Ten clicks on child 0 of the navigation bar are what open ActivityModuleStatus; fewer
        // would leave nothing started.
        for (int i = 0; i < 10; i++) {
            navBar(setting).getChildAt(0).performClick();
        }
        ActivityModuleStatus status = open(ActivityModuleStatus.class, started(ActivityModuleStatus.class));
        RecyclerView list = list(status);
        assertTrue(list.getAdapter().getItemCount() > 0);
        // There is one row per registered module, in the iteration order of allModules, so the
        // first row's title is the first module's packageName.
        assertEquals(AppInstance.moduleMgr().allModules().size(), list.getAdapter().getItemCount());
        TextView first = (TextView) list.getChildAt(0).findViewById(com.talsaro.yuebase.AppResources.ViewIds.label_title);
        assertEquals(AppInstance.moduleMgr().allModules().iterator().next().packageName(), first.getText().toString());

        // The report first shows the check-upload toast at once, then the success toast only after
        // the upload answers.
        tapRow(setting, setting.getString(R.string.setting_activity_exception_post));
        assertEquals(setting.getString(R.string.setting_activity_check_upload_data), ShadowToast.getTextOfLatestToast());
        until(() -> setting.getString(R.string.person_report_success).equals(ShadowToast.getTextOfLatestToast()));
        boolean db = false;
        for (server.ServerRequest r : server.received()) {
            // ISO-8859-1 maps every byte to one character, so the binary zip body can be searched
            // for the Android_db_ file name without decoding errors.
            db |= r.path.equals("/sport/upload_file") && new String(r.body, "ISO-8859-1").contains("Android_db_");
        }
        assertTrue("the database zip reached the server", db);
        // syncingData must be cleared once the upload finishes, or the row would stay busy.
        assertFalse(setting.syncingData);
    }
}
