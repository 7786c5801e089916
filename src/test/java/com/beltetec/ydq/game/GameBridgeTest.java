package com.beltetec.ydq.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;

import com.beltetec.ydq.game.module.present.h5.YGCHTML5Activity;
import com.beltetec.ydq.game.module.present.h5.jsbridge.ApkBridge;
import com.beltetec.ydq.game.module.present.h5.jsbridge.DownloadBridge;
import com.beltetec.ydq.game.module.present.h5.jsbridge.ModelBridge;
import com.beltetec.ydq.game.module.present.h5.jsbridge.NotifyBridge;
import com.beltetec.ydq.game.module.present.h5.jsbridge.WebContainerBridge;
import com.beltetec.ydq.game.util.DownloadFiles;
import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.sport.ui.NotifyRouter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import server.ServerRequest;

/** The portal page's JS bridge objects, called as the page calls them, with its receiver registered. */
public class GameBridgeTest extends GameCenterTestBase {

    private YGCHTML5Activity page;
    private WebView web;
    private ShadowWebView shadow;
    private final List<String> scripts = new ArrayList<String>();
    private String lastSeen;

    /** Opens the portal from the game entry; its page starts, binds the bridges and registers its receiver. */
    private void openPortal() throws Exception {
        ShadowApp.preferences().edit().putString("game_openid", "ydq-cached").putInt("game_user_id", uid).apply();
        NotifyRouter.openGame(Robolectric.buildActivity(Activity.class).setup().get(), null);
        page = portal();
        web = findWebView(page);
        shadow = shadowOf(web);
        shadow.getWebViewClient().onPageStarted(web, shadow.getLastLoadedUrl(), null);
        ((NotifyBridge) bridge("YDQNotifyCenter")).registerReceiver("gc.onNative");
    }

    private Object bridge(String name) {
        return shadow.getJavascriptInterface(name);
    }

    /** Runs the main looper task by task, keeping each script the page is given, until one holds text. */
    private String awaitScript(String text) throws Exception {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            String last = shadow.getLastEvaluatedJavascript();
            if (last != null && !last.equals(lastSeen)) {
                scripts.add(last);
                lastSeen = last;
            }
            for (String script : scripts) {
                if (script.contains(text)) {
                    scripts.remove(script);
                    return script;
                }
            }
            if (looper.isIdle()) {
                Thread.sleep(10);
            } else {
                looper.runOneTask();
            }
        }
        throw new AssertionError("no script with " + text + " in " + scripts);
    }

    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private static int pings(String msg, String param) {
        int n = 0;
        for (ServerRequest request : server.received()) {
            if (request.path.equals("/redirection.php") && msg.equals(request.param("msg"))
                    && param.equals(request.param("param"))) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void pausedDownloadResumesWithRangeThenInstallsAndDeletesWithItsRecord() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        openPortal();
        DownloadBridge downloads = (DownloadBridge) bridge("YDQGameDownload");
        final String url = System.getProperty("rejoice.server") + "/games/starfall.apk";

        assertEquals("true", downloads.downloadFile(url, "starfall", "Starfall", "{\"gid\":7}"));
        assertEquals("true", downloads.cancelDownloadFile(url));
        assertTrue(awaitScript("\"download_start\"").startsWith("(function(m, p, o)"));
        String cancelled = awaitScript("\"download_cancel\"");
        assertTrue(cancelled, cancelled.contains("gc.onNative.call(gc.onNative, m, d);"));
        assertEquals("true", downloads.isBreakpointResume(url));
        assertEquals("false", downloads.isDownloaded(url));
        JSONObject paused = new JSONArray(downloads.getAllRecordList()).getJSONObject(0);
        long partial = new File(paused.getString("path")).length();
        assertTrue(partial > 0 && partial < 20 * 1024);
        assertEquals(20 * 1024, paused.getInt("total_size"));

        // resumed: only the missing tail is asked for
        assertEquals("true", downloads.downloadFile(url, "starfall", "Starfall", "{\"gid\":7}"));
        String progress = awaitScript("\"download_progress\"");
        assertTrue(progress, progress.contains("\\\"totalSize\\\":20480"));
        awaitScript("\"download_complete\"");
        assertEquals("bytes=" + partial + "-", server.lastRequest("/games/starfall.apk").range);
        byte[] whole = read(new URL(url).openStream());
        assertArrayEquals(whole, read(new FileInputStream(DownloadFiles.getDownloadPath(url))));
        assertEquals("true", downloads.isDownloaded(url));
        JSONObject dir = new JSONObject(downloads.getDownloadDirStatus());
        assertEquals(1, dir.getInt("numFile"));
        assertEquals(1, dir.getInt("numFinishedFile"));
        assertEquals(whole.length, dir.getLong("numFinishedFilesSize"));

        // the finished package goes to the installer, and the portal hears of the start and the end
        // (the download's thread hands it on just after the page hears of the end)
        final Intent[] installs = {null};
        waitUntil(() -> (installs[0] = shadowOf(app).getNextStartedActivity()) != null);
        Intent install = installs[0];
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // a content address the installer may read (a file:// one is refused from Android 7 on)
        assertEquals("content", install.getData().getScheme());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertArrayEquals(whole, read(app.getContentResolver().openInputStream(install.getData())));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pings("download_complete", "starfall") == 1 && pings("download_start", "starfall") == 2;
            }
        });

        downloads.deleteFileWithRecord("Starfall", url);
        assertEquals("false", downloads.isDownloaded(url));
        assertEquals("[]", downloads.getAllRecordList());
        assertEquals("false", downloads.isBreakpointResume(url));
    }

    @Test
    public void downloadWithoutAMemoryCardIsRefusedWithAToast() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        openPortal();
        DownloadBridge downloads = (DownloadBridge) bridge("YDQGameDownload");
        String url = System.getProperty("rejoice.server") + "/games/starfall.apk";
        assertEquals("false", downloads.downloadFile(url, "starfall", "Starfall", ""));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "下载失败，请检查是否存在内存卡！".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals("false", downloads.cancelDownloadFile(url));
        assertEquals("[]", downloads.getAllRecordList());
    }

    @Test
    public void apkBridgeAnswersForInstalledAppsAndPackageChangesReachThePage() throws Exception {
        openPortal();
        ApkBridge apps = (ApkBridge) bridge("YDQGameServices");
        assertEquals("true", apps.isInstall(app.getPackageName()));
        assertEquals("false", apps.isInstall("com.example.nogame"));
        assertFalse(apps.launchApp("com.example.nogame"));
        assertTrue(apps.launchApp(app.getPackageName()));
        assertEquals(Intent.CATEGORY_LAUNCHER, shadowOf(app).getNextStartedActivity().getCategories().iterator().next());
        assertEquals(0, apps.getAppVersionCode("com.example.nogame"));

        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.starfall"));
        app.sendBroadcast(added);
        String installed = awaitScript("sys_installed_package");
        assertTrue(installed, installed.endsWith("(\"sys_installed_package\", \"com.example.starfall\", false);"));
        Intent update = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.starfall"))
                .putExtra(Intent.EXTRA_REPLACING, true);
        app.sendBroadcast(update);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:com.example.starfall")));
        awaitScript("sys_replaced_package");
        assertFalse(scripts.toString(), scripts.toString().contains("sys_installed_package"));

        // the page stops listening: nothing more reaches it
        ((NotifyBridge) bridge("YDQNotifyCenter")).unRegisterReceiver("gc.onNative");
        String before = shadow.getLastEvaluatedJavascript();
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.starfall")));
        ShadowLooper.idleMainLooper();
        assertEquals(before, shadow.getLastEvaluatedJavascript());
    }

    @Test
    public void modelBridgeKeepsThePlatformUserAndTheGamesItPlayed() throws Exception {
        openPortal();
        ModelBridge model = (ModelBridge) bridge("YDQGameModelService");
        JSONObject user = new JSONObject(model.getUserData());
        assertEquals("ydq-cached", user.getString("platform_openid"));
        model.setGameCenterId("gc-88");
        model.setPlatformName("Lin");
        model.saveGameAutoLogin("starfall");
        JSONArray games = new JSONArray(model.execModelQuerySQL("select game_id, game_centerid, plat_name from ydq_gamelist"));
        assertEquals(1, games.length());
        assertEquals("starfall", games.getJSONObject(0).getString("game_id"));
        assertEquals("gc-88", games.getJSONObject(0).getString("game_centerid"));
        assertEquals("Lin", games.getJSONObject(0).getString("plat_name"));

        model.execModelModifySQL("delete from ydq_gamelist where game_id = 'starfall'");
        assertEquals("[]", model.execModelQuerySQL("select game_id from ydq_gamelist"));
        assertEquals("gc-88", new JSONObject(model.getUserData()).getString("gamecenter_id"));
    }

    @Test
    public void containerBridgeCopiesGoesBackRepliesAndCloses() throws Exception {
        openPortal();
        WebContainerBridge container = (WebContainerBridge) bridge("YDQWebContainer");
        assertEquals("1.0.0", container.getVersion());

        container.copyToClipboard("GIFT-2024");
        ShadowLooper.idleMainLooper();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertNotNull(clipboard.getPrimaryClip());
        assertEquals("GIFT-2024", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到粘贴板", ShadowToast.getTextOfLatestToast());

        shadow.pushEntryToHistory("http://m.portal.example/index");
        shadow.pushEntryToHistory("http://m.portal.example/rank");
        container.canGoBack();
        String reply = awaitScript("reply_canGoBack");
        assertTrue(reply, reply.endsWith("(\"reply_canGoBack\", \"true\", true);"));
        container.goBack();
        ShadowLooper.idleMainLooper();
        assertEquals(1, shadow.getGoBackInvocations());

        container.finish();
        ShadowLooper.idleMainLooper();
        assertTrue(page.isFinishing());
    }
}
