/*
 * Shows a hardware plug's detail web page and lets that page start the plug's install or update.
 * launch puts the plug's detail URL and package name into the intent, and isValid looks the plug
 * up again from that package name. A page action registered in bindAdapter is routed to invoke.
 * invoke makes this activity the installer's progress callback and starts the install. Progress
 * and the final result come back through the callback methods, and onDestroy detaches the
 * callback.
 */
package com.talsaro.sport.ui.hardware_plug;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.talsaro.common.net.NetResult;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.main.adapter.RunWebViewClient;
import com.talsaro.sport.ui.base.ActivitySimpleWebBase;
import com.talsaro.yuebase.imodule.base.IModuleBase;
import com.talsaro.yuebase.imodule.base.ModuleUpdateInstallProgressCallback;
import com.talsaro.yuebase.imodule.hardware.IHardwarePlug;

import java.util.Map;

public class ActivityHardwarePlugDetail extends ActivitySimpleWebBase implements ModuleUpdateInstallProgressCallback {
    private final static String INSTALL_TAG = "hardware_install";
    private final static int INSTALL_ACTION = 0;
    private final static String EXTRA_PKG_NAME = "pkg_name";

    /**
     * Only the URL and package name travel in the intent, not the plug object, because the
     * activity resolves the plug again from the package name.
     */
    public static void launch(Context context, IHardwarePlug plug){
        Intent intent = new Intent(context, ActivityHardwarePlugDetail.class);
        intent.putExtra("url", plug.detailUrl());
        intent.putExtra(EXTRA_PKG_NAME, plug.packageName());
        context.startActivity(intent);
    }

    @Override
    public boolean isValid() {
        String packageName = getIntent().getStringExtra(EXTRA_PKG_NAME);
        // With no package name the activity reports itself invalid before any plug lookup happens.
        if(packageName == null){
            return false;
        }
        // The plug is looked up here from the package extra. invoke and onDestroy both
        // dereference it, so it must be set before either runs.
        plug = (IHardwarePlug)AppInstance.moduleMgr().moduleOfPackage(packageName);
        return super.isValid();
    }

    private IHardwarePlug plug;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the callback stops the installer from reporting progress or results into this
        // activity after it is destroyed.
        plug.updateInstallImp().setCallback(null);
    }

    @Override
    protected void bindAdapter(RunWebViewClient adapter) {
        // Binds the page action INSTALL_TAG to mode INSTALL_ACTION with this activity as handler,
        // so the page's install request arrives in invoke.
        adapter.registerAction(new RunWebViewClient.LocalAction(INSTALL_TAG, INSTALL_ACTION, this));
    }

    @Override
    public void invoke(RunWebViewClient.LocalAction action, Map<String, String> params) {
        switch (action.mode){
            case INSTALL_ACTION:
                // The callback is attached before the install starts, so the first progress and
                // result reports already reach this page.
                plug.updateInstallImp().setCallback(this);
                plug.updateInstallImp().tryInstallOrUpdate(false);
                break;
        }
    }

    @Override
    public void onProgressUpdate(IModuleBase module, String reason, int progress) {
        // The integer progress is forwarded unchanged to the page's onDownloadProgress function.
        callJavaScriptWithArg("onDownloadProgress", progress);
    }

    @Override
    public void onDownloadFinished(NetResult netResult) {
        // On success a toast is shown and the page closes. On failure the page stays open, its
        // onDownloadFail function is called, and a failure toast is shown.
        if(netResult.ok()){
            Toast.makeText(this, R.string.toast_hardware_plug_install_success, Toast.LENGTH_SHORT).show();
            finish();
        }else{
            callJavaScript("onDownloadFail");
            Toast.makeText(this, R.string.toast_hardware_plug_install_fail, Toast.LENGTH_SHORT).show();
        }
    }
}
