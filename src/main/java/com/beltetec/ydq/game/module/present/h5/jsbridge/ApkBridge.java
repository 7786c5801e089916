/*
 * Exposes package operations to page script. Each method takes a string from JavaScript and passes
 * it to PackageUtils, using the Android context held by the GameContext from JsBridgeBase. The
 * ...ByURL variants first fetch the DownloadModule from ModuleManager and map the URL to a local
 * file path with getDownloadPath. They then reuse the same path-based logic as the plain variants.
 */
package com.beltetec.ydq.game.module.present.h5.jsbridge;

import android.webkit.JavascriptInterface;

import com.beltetec.ydq.game.base.GameContext;
import com.beltetec.ydq.game.base.ModuleManager;
import com.beltetec.ydq.game.module.DownloadModule;
import com.beltetec.ydq.game.util.PackageUtils;

public class ApkBridge extends JsBridgeBase {
    public ApkBridge(GameContext context) {
        super(context);
    }

    /**
     * The bridge keeps no state beyond the context held by the base class, so there is nothing to
     * free.
     */
    @Override
    public void release() {
    }

    /**
     * 根据下载地址删除安装包
     *
     * @param url 下载地址
     */
    @JavascriptInterface
    public void deleteAPKByURL(String url) {
        // 1048578 为下载模块
        DownloadModule downloads = (DownloadModule) ModuleManager.getInstance()
                .getModule(1048578);
        // When the download module is absent the call does nothing, and the page gets no sign that
        // no file was deleted.
        if (downloads != null) {
            PackageUtils.deleteFile(getContext().getContext(), downloads.getDownloadPath(url));
        }
    }

    /**
     * 获取指定路径上Apk的版本号
     */
    @JavascriptInterface
    public int getAPKFileVersionCode(String path) {
        return PackageUtils.getApkVersionCode(getContext().getContext(), path);
    }

    /**
     * 根据 url 获取安装包的版本
     */
    @JavascriptInterface
    public int getAPKFileVersionCodeByURL(String url) {
        DownloadModule downloads = (DownloadModule) ModuleManager.getInstance()
                .getModule(1048578);
        // Yields 0 when the module is missing; otherwise it delegates to the path-based overload,
        // so both share one code path.
        return downloads == null ? 0
                : getAPKFileVersionCode(downloads.getDownloadPath(url));
    }

    /**
     * 获取当前系统中应用程序的版本号
     */
    @JavascriptInterface
    public int getAppVersionCode(String name) {
        return PackageUtils.getInstalledVersionCode(getContext().getContext(), name);
    }

    /**
     * 安装 APK
     */
    @JavascriptInterface
    public void installAPK(String path) {
        PackageUtils.installApk(getContext().getContext(), path);
    }

    /**
     * 根据下载路径安装 APK
     */
    @JavascriptInterface
    public void installAPKByURL(String url) {
        DownloadModule downloads = (DownloadModule) ModuleManager.getInstance()
                .getModule(1048578);
        if (downloads != null) {
            // Goes through installAPK so URL and path installs behave the same way; a missing
            // module makes the call a silent no-op.
            installAPK(downloads.getDownloadPath(url));
        }
    }

    /**
     * 判 断 应 用 程 序 是 否 已 经 安 装 ， 如 果 已 安 装 返 回 “ true ”, 否 则 返 回 “ false ”
     */
    @JavascriptInterface
    public String isInstall(String name) {
        // The result is the text "true" or "false" rather than a boolean, so page script must
        // compare strings.
        return PackageUtils.isPackageInstalled(getContext().getContext(), name) ? "true" : "false";
    }

    /**
     * 根据应用程序名字启动应用程序，返回值：是否启动成功（ true 成功， false 失败）
     */
    @JavascriptInterface
    public boolean launchApp(String name) {
        return PackageUtils.launchPackage(getContext().getContext(), name);
    }

    /**
     * 根据应用程序名字卸载应用程序
     */
    @JavascriptInterface
    public void uninstallApp(String name) {
        PackageUtils.uninstallPackage(getContext().getContext(), name);
    }
}
