/*
 * Common base for the app's own hardware plugs. All of them report that Bluetooth must be on. It
 * holds the device-type codes that subclasses put under the "type" intent extra, a BLE support
 * check that explains a failure in a dialog, and a helper that starts the bracelet service.
 */
package com.talsaro.yuebase.imodule.hardware;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import com.talsaro.sport.common.widget.SportsDialog;
import com.talsaro.yuebase.AppResources;
import com.talsaro.yuebase.imodule.base.Status;
import com.talsaro.yuebase.imodule.base.Type;

import org.json.JSONObject;

public abstract class YDHardwareBase extends IHardwarePlug {
    /**
     * Device-type codes sent under kDeviceType so a shared screen, such as the scan activity,
     * knows which device it serves; kTypeWatch is 4.
     */
    protected static final int kTypeBandY1 = 1;

    protected static final int kTypeTreadmill = 2;

    protected static final int kTypeBandV1 = 3;

    protected static final String kDeviceType = "type";

    protected static final int kTypeWatch = 4;

    /**
     * Constructor for built-in plugs with no JSON config; it sets the package, sets type to
     * kShadow and marks the plug installed at once.
     */
    public YDHardwareBase(String packageName) {
        super();
        this.packageName = packageName;
        type = Type.kShadow;
        status = Status.kInstalled;
    }

    public YDHardwareBase(JSONObject defaultConfig, JSONObject config, String packageName) {
        super(defaultConfig, config, packageName);
    }

    /**
     * Returns false and shows a message-only dialog with one OK button when the system is older
     * than API 18 (JELLY_BEAN_MR2) or has no Bluetooth LE feature. The version check runs first,
     * so older systems always get the first message. Outside touches cannot dismiss the dialog.
     */
    protected boolean checkSupport(Activity c) {
        boolean supported = true;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            supported = false;

            SportsDialog dialog = new SportsDialog(c);
            dialog.show();
            dialog.setNotitle();
            String message = c.getString(AppResources.StringRes.jd_dostyle_not_support);
            dialog.setMessage(message);
            // Only the right (OK) button stays visible.
            dialog.setLeftButHide();
            dialog.setCanceledOnTouchOutside(false);
            dialog.setRightButText(c.getString(AppResources.StringRes.common_info_ok));

            return supported;
        }
        if (!c.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            supported = false;
            SportsDialog dialog = new SportsDialog(c);
            dialog.show();
            dialog.setNotitle();
            String message = c.getString(AppResources.StringRes.jd_dostyle_not_support2);
            dialog.setMessage(message);
            dialog.setLeftButHide();
            dialog.setCanceledOnTouchOutside(false);
            dialog.setRightButText(c.getString(AppResources.StringRes.common_info_ok));

            return supported;
        }
        return true;
    }

    /**
     * Starts the bracelet service by explicit class name in the caller's package; repeated calls
     * go to the same service.
     */
    protected void startBraceletService(Context c) {
        Intent intent = new Intent();
        intent.setClassName(c, "com.talsaro.sport.service.YDBraceletService");
        c.startService(intent);
    }

    /**
     * Every subclass requires Bluetooth, including the treadmill and the watch.
     */
    @Override
    public boolean needBluetoothOpen() {
        return true;
    }

}
