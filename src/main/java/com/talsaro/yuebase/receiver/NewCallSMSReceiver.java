/*
 * Broadcast receiver that turns incoming SMS and ringing-phone broadcasts into calls on the
 * hardware module from ModuleHub. It shows a short toast when YDNotificationService.debugMode is
 * on. The action string is first mapped to an event code, 1 for SMS and 0 for phone state, and
 * then dispatched. Any other action leaves the code at -1, so nothing happens.
 */
package com.talsaro.yuebase.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.yuebase.imodule.ModuleHub;
import com.talsaro.yuebase.service.YDNotificationService;

/**
 * 接收新电话 和 新短信 的Receiver
 */

public class NewCallSMSReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        int event = -1;
        switch (action) {
            case "android.provider.Telephony.SMS_RECEIVED":
                event = 1;
                break;
            case "android.intent.action.PHONE_STATE":
                event = 0;
                break;
        }

        switch (event) {
            case 0 :
                // Failures while reading the call state are printed and swallowed, so onReceive
                // returns normally.
                try {
                    TelephonyManager telm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    // PHONE_STATE also fires for off-hook and idle changes. Only the ringing state
                    // is forwarded, so answering or ending a call does nothing here.
                    switch (telm.getCallState()) {
                        case TelephonyManager.CALL_STATE_RINGING: {
                            // 电话
                            try {
                                ModuleHub.moduleHardwareOpen().onNewCallIn(context, intent);
                                if (YDNotificationService.debugMode) {
                                    Toast.makeText(ShadowApp.context(), "新电话", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Throwable ex) {
                            }
                        }
                        break;
                    }
                } catch(Throwable ex){
                    ex.printStackTrace();
                }
                break;
            case 1 :
                handleSms(context, intent);
                break;
        }
    }

    private void handleSms(Context context, Intent intent) {
        // Any throwable from the module or the toast is caught and dropped, so it does not
        // propagate out of onReceive.
        try {
            ModuleHub.moduleHardwareOpen().onNewSMSIn(context, intent);
            if (YDNotificationService.debugMode) {
                Toast.makeText(ShadowApp.context(), "新短信", Toast.LENGTH_SHORT).show();
            }
        }catch (Throwable ex){
        }
    }
}
