/*
 * Reads a plug's display fields from its module info JSON and opens either the plug's root screen
 * or its detail page; a missing key or missing info reads as an empty string.
 */
package com.talsaro.yue.open.hardware;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.talsaro.yuebase.imodule.ModuleHub;
import com.talsaro.yuebase.imodule.hardware.IHardwarePlug;

import org.json.JSONObject;

/**
 * A hardware plug described by its module info (name, introduction, icon_url, detail_url,
 * root_activity), as the module registry stores it for plugs that are not built into the app.
 */
class OpenHardwarePlug extends IHardwarePlug {

    OpenHardwarePlug(JSONObject moduleInfo, JSONObject updateInfo, String packageName) {
        super(moduleInfo, updateInfo, packageName);
    }

    private String info(String key) {
        // Never returns null: absent info or an absent key gives "", which name, desc and the
        // checks below rely on.
        return jsonModuleInfo != null ? jsonModuleInfo.optString(key, "") : "";
    }

    @Override
    public String name() {
        return info(kName);
    }

    @Override
    public String desc() {
        return info(kDesc);
    }

    @Override
    public String detailUrl() {
        return info(kDetailUrl);
    }

    @Override
    public Uri icon() {
        String url = info(kIconUrl);
        // An empty URL gives no icon, rather than an empty Uri.
        return url.isEmpty() ? null : Uri.parse(url);
    }

    /**
     * Loads the plug's bundle, then opens its root screen; a plug without one opens its detail page.
     */
    @Override
    public void toActivityPlugRoot(Context c) {
        if (info(kRootActivity).isEmpty()) {
            toActivityPlugDetail(c);
            return;
        }
        setups();
        Intent intent = new Intent();
        // setClassName with a Context looks the class up in this app's own package.
        intent.setClassName(c, info(kRootActivity));
        if (!(c instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        c.startActivity(intent);
    }

    @Override
    public void toActivityPlugDetail(Context c) {
        // The detail page is drawn by the main module, not by this class.
        ModuleHub.moduleMain().toActivityPlugDetail(c, this);
    }
}
