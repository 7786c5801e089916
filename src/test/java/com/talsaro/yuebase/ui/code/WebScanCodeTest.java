/*
 * Runs the scan flow and the hardware-plug flow as Robolectric activities. The first test follows
 * a page's local_action=scan link to ActivityScanCode and feeds a decode straight into the capture
 * manager's callback. It then checks that the code comes back to the page as a JavaScript call.
 * The second test seeds the multi-process preferences the module registry reads, opens the plug
 * list and the detail screens, and checks which screens start or finish. The field helper reaches
 * private scanner fields by reflection.
 */
package com.talsaro.yuebase.ui.code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.activity.list.WebActivityDetail_;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.ui.hardware_plug.ActivityHardwarePlugDetail;
import com.talsaro.testing.AppTestBase;
import com.talsaro.yuebase.imodule.ModuleHub;
import com.talsaro.yue.open.hardware.ui.ActivityPlugList;
import com.talsaro.yuebase.imodule.hardware.IHardwarePlug;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;

/**
 * A page's scan request opens the scan screen, which hands the decoded code back to the
 * page; a tap on a hardware plug without a root screen opens its detail page, which opens its web
 * page; a built-in plug without one opens nothing, and a detail intent without its plug closes at once.
 */
public class WebScanCodeTest extends AppTestBase {

    @Test
    public void aPageScanRequestHandsTheScannedCodeToThePage() throws Exception {
        // the page asks the app to scan through its local-action link
        WebActivityDetail_ page = Robolectric.buildActivity(WebActivityDetail_.class,
                new Intent(RuntimeEnvironment.getApplication(), WebActivityDetail_.class)
                        .putExtra(WebActivityDetail_.EXTRA_OPEN_URL, "http://events.fitapp.example/team")).setup().get();
        WebView web = page.findViewById(R.id.group_run_wb);
        // The WebViewClient is called as the WebView would call it for a link; the
        // local_action=scan query makes the page start the scan screen for a result.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://events.fitapp.example/local_call?local_action=scan");
        // This intent builds the scan activity and is later the request that the result is
        // delivered against.
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(ActivityScanCode.REQUEST_CODE_SCAN, started.requestCode);
        Intent request = started.intent;
        ActivityScanCode scan = Robolectric.buildActivity(ActivityScanCode.class, request).setup().get();
        // The scan screen's title comes from the custom string resource.
        assertEquals(scan.getString(com.talsaro.yuebase.AppResources.StringRes.custom_scan_code_title),
                scan.getTitle().toString());

        // the scan beep plays from the library's sound resource
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo();
            }
        });
        // the decoder reports a code the way zxing-android-embedded's BarcodeCallback does
        BarcodeCallback decoded = (BarcodeCallback) field(CaptureManager.class, "callback").get(field(ActivityScanCode.class, "capture").get(scan));
        // The Result has no raw bytes or result points, and the BarcodeResult has no source image;
        // only the text and format are checked.
        decoded.barcodeResult(new BarcodeResult(new Result("https://team.fitapp.example/join?t=5", null, null, BarcodeFormat.QR_CODE), null));
        // Idling the main looper runs the work the callback posted, such as setting the result and
        // finishing.
        ShadowLooper.idleMainLooper();
        assertTrue(scan.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        assertEquals("https://team.fitapp.example/join?t=5", shadowOf(scan).getResultIntent().getStringExtra("SCAN_RESULT"));
        assertEquals("QR_CODE", shadowOf(scan).getResultIntent().getStringExtra("SCAN_RESULT_FORMAT"));
        // Delivers the scan screen's result to the page as onActivityResult for the original
        // request.
        shadowOf(page).receiveResult(request, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        // The code arrives as a JSON-quoted string with each slash written as \/, wrapped in a
        // javascript: URL that the page loads.
        assertEquals("javascript:getScanResult(\"https:\\/\\/team.fitapp.example\\/join?t=5\");", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aPlugDetailPageOpensItsPageAndOneWithoutClosesAtOnce() throws Exception {
        // the module registry's stored answer: one open plug with its detail page
        AppInstance.mulProcessPreferences("hardware_plugs").setString("hardware_plugs", new JSONArray().put("com.fitapp.scale").toString());
        AppInstance.mulProcessPreferences("modularization_com.fitapp.scale").setString("info", new JSONObject()
                .put("name", "Fit Scale").put("detail_url", "http://plugs.fitapp.example/scale").toString());
        // Called once before the lookup below, which expects the plug from these stored entries to
        // be registered.
        ModuleHub.moduleHardwareOpen();
        IHardwarePlug plug = (IHardwarePlug) AppInstance.moduleMgr().moduleOfPackage("com.fitapp.scale");

        // a tap on the plug in the hardware list: it names no root screen, so its detail page opens
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The list screen is started from the plain host activity, and its intent is taken back
        // from the host's started activities.
        ModuleHub.moduleHardwareOpen().toActivityPlugList(host);
        ActivityPlugList plugList = Robolectric.buildActivity(ActivityPlugList.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ListView rows = plugList.findViewById(R.id.hardware_plug_list);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // Rows are matched by identity with the registered plug; the click passes no view and
            // uses the position as the id.
            if (rows.getAdapter().getItem(i) == plug) rows.performItemClick(null, i, i);
        }
        Intent intent = shadowOf(plugList).getNextStartedActivity();
        assertEquals(ActivityHardwarePlugDetail.class.getName(), intent.getComponent().getClassName());
        ActivityHardwarePlugDetail detail = Robolectric.buildActivity(ActivityHardwarePlugDetail.class, intent).setup().get();
        WebView web = detail.findViewById(R.id.group_run_wb);
        assertEquals("http://plugs.fitapp.example/scale", shadowOf(web).getLastLoadedUrl());
        // The detail screen found its plug, so it stays open.
        assertTrue(!detail.isFinishing());

        // the built-in watch has no detail page: nothing opens
        IHardwarePlug watch = (IHardwarePlug) AppInstance.moduleMgr().moduleOfPackage("com.talsaro.watch");
        watch.toActivityPlugDetail(host);
        // A null next intent shows that the built-in plug started nothing.
        assertNull(shadowOf(host).getNextStartedActivity());
        // a detail intent without its plug closes at once
        ActivityHardwarePlugDetail none = Robolectric.buildActivity(ActivityHardwarePlugDetail.class,
                new Intent(host, ActivityHardwarePlugDetail.class).putExtra("url", "http://plugs.fitapp.example/x")).create().get();
        assertTrue(none.isFinishing());
    }

    /**
     * getDeclaredField finds only fields declared on that exact class, not inherited ones;
     * setAccessible lets a private field be read.
     */
    private static Field field(Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
