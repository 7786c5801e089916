package com.talsaro.sport.activity.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.Configs;
import com.talsaro.sport.controller.account.Account;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.main.YDWebJsInterface;
import com.talsaro.sport.person.PersonInfoDisplayActivity;
import com.talsaro.testing.AppTestBase;
import com.talsaro.yue.pay.ActivityPayResult;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/**
 * The in-app web page opens its URL under its title, and the page's bridge calls
 * (YDJSInterface, called as the page's script would) reach their results: share info and button,
 * photo upload with progress, location, local actions opening native screens, pay answered unpaid
 * (the scanned QR code handed back to the page: WebScanCodeTest).
 */
public class WebPageTest extends AppTestBase {

    private static final String PAGE = "http://events.fitapp.example/autumn?id=8";

    private WebActivityDetail_ page;
    private WebView web;
    private YDWebJsInterface js;
    private String firstUrl;

    private void open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivityDetail_.class)
                .putExtra(WebActivityDetail_.EXTRA_OPEN_URL, PAGE).putExtra(WebActivityDetail_.EXTRA_TITLE, "Autumn Run");
        ActivityController<WebActivityDetail_> controller = Robolectric.buildActivity(WebActivityDetail_.class, intent);
        page = controller.create().get();
        web = page.findViewById(R.id.group_run_wb);
        firstUrl = shadowOf(web).getLastLoadedUrl();
        controller.start().postCreate(null).resume().visible();
        js = (YDWebJsInterface) shadowOf(web).getJavascriptInterface("YDJSInterface");
    }

    private String lastJs() {
        ShadowLooper.idleMainLooper();
        return shadowOf(web).getLastLoadedUrl();
    }

    private void waitForJs(final String prefix) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return lastJs().startsWith(prefix);
            }
        });
    }

    private void signIn() throws Exception {
        AppInstance.account().setUid(server.state().createUser("Lin").id);
        Account.setLoginStatus(true);
    }

    @Test
    public void pageOpensAndShareInfoAndButtonReachThePage() throws Exception {
        open();
        assertEquals(PAGE, firstUrl);
        assertFalse(web.getSettings().getAllowFileAccess());
        assertEquals("javascript:viewDidAppear()", lastJs());
        assertEquals("Autumn Run", page.getTitle().toString());
        // following a plain link loads it in place, with the loading tip shown meanwhile
        assertTrue(page.webContainer.getWebClient().shouldOverrideUrlLoading(web, "http://events.fitapp.example/route?id=8"));
        ShadowLooper.idleMainLooper();
        assertEquals("http://events.fitapp.example/route?id=8", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, page.findViewById(R.id.text1).getVisibility());

        js.setMetaDataShareInfo("Autumn Run 10k", "Join 300 runners", "http://img.fitapp.example/a.png");
        assertEquals("Autumn Run 10k", Configs.getInstance().getWebPageShareTitle());
        assertEquals("Join 300 runners", Configs.getInstance().getWebPageShareContent());

        TextView share = page.findViewById(R.id.title_group_run_share);
        js.showShareBtn();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, share.getVisibility());
        js.setRightTitleText("Rules");
        js.setRightTitleGotoUrl("http://events.fitapp.example/rules");
        assertEquals("Rules", share.getText().toString());
        share.performClick();
        assertEquals("http://events.fitapp.example/rules", lastJs());
        js.hideShareBtn();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, share.getVisibility());

        // a link whose data names the address opens that address
        Intent link = new Intent(RuntimeEnvironment.getApplication(), WebActivityDetail_.class)
                .setData(Uri.parse("sportapp://web?data=" + Uri.encode("{\"url\":\"http://events.fitapp.example/winter\"}")));
        WebActivityDetail_ linked = Robolectric.buildActivity(WebActivityDetail_.class, link).create().get();
        assertEquals("http://events.fitapp.example/winter",
                shadowOf((WebView) linked.findViewById(R.id.group_run_wb)).getLastLoadedUrl());
    }

    @Test
    public void photoFromTheCameraIsUploadedWithProgressAndTheIdGoesToThePage() throws Exception {
        signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        open();
        js.uploadFile("event_photo");
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(picker);
        shadowOf(picker).clickOnItem(0);
        Intent camera = shadowOf(page).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());

        writePhoto(new File(Configs.getInstance().getWebUploadFilePath()));
        shadowOf(page).receiveResult(camera, Activity.RESULT_OK, null);
        waitForJs("javascript:onFileUploadSuccess");
        assertEquals("javascript:onFileUploadSuccess(\"1\")", lastJs());
        assertTrue(server.state().files.containsKey("1"));
        assertNotNull(server.lastRequest("/file/put"));
    }

    @Test
    public void aFailedUploadIsReportedToThePage() throws Exception {
        AppInstance.account().setUid(0);        // not signed in: the file service refuses
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        open();
        int stored = server.state().files.size();
        js.uploadFile("event_photo");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = shadowOf(page).getNextStartedActivity();
        writePhoto(new File(Configs.getInstance().getWebUploadFilePath()));
        shadowOf(page).receiveResult(camera, Activity.RESULT_OK, null);
        waitForJs("javascript:onFileUploadFail");
        assertEquals("javascript:onFileUploadFail(-1, \"\")", lastJs());
        assertEquals(stored, server.state().files.size());
    }

    @Test
    public void locationLocalActionAndPayAnswerThePage() throws Exception {
        open();
        // location: a fresh fix goes to onLocationRes
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        fix.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) page.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        js.requestLocation();
        waitForJs("javascript:onLocationRes");
        // the test's geocoder knows no address for the fix: the page is told code 1 (position without address)
        assertEquals("javascript:onLocationRes('{\"code\":1}');", lastJs());

        // a local action link opens the native profile screen
        page.webContainer.getWebClient().shouldOverrideUrlLoading(web,
                "http://events.fitapp.example/local_call?local_action=personinfo&arg0=17");
        Intent profile = shadowOf(page).getNextStartedActivity();
        assertEquals(PersonInfoDisplayActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(17, profile.getIntExtra("user_id", 0));

        // pay: answered unpaid, the page is not sent on
        js.getAliPay(990, "event_fee", "order-77", "Autumn Run fee");
        Intent pay = shadowOf(page).getNextStartedActivityForResult().intent;
        ActivityPayResult payScreen = Robolectric.buildActivity(ActivityPayResult.class, pay).create().get();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(payScreen).getResultCode());
        assertEquals("order-77", shadowOf(payScreen).getResultIntent().getStringExtra("order_no"));
        String before = lastJs();
        shadowOf(page).receiveResult(pay, shadowOf(payScreen).getResultCode(), shadowOf(payScreen).getResultIntent());
        assertEquals(before, lastJs());
    }

    private static void writePhoto(File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
    }
}
