/*
 * Reacts to phone-state broadcasts for BLEService, which registers it in initialize() for both SMS
 * and phone-state actions. Only PHONE_STATE is handled: the current call state is read from
 * TelephonyManager and each state triggers a bracelet request. This happens only when Configs
 * enables call-status notification and service.userDisconnected is true, which markServicesReady
 * sets once the bracelet link is ready. Idle and off-hook also call cancelRetry on a
 * BraceletControl, and ringing picks its action by band type.
 */
package com.talsaro.sport.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.talsaro.sport.bracelet.BraceletManager;
import com.talsaro.sport.bracelet.device.BraceletControl;
import com.talsaro.sport.bracelet.device.BraceletControlManager;
import com.talsaro.sport.common.Configs;

class PhoneStateReceiver extends BroadcastReceiver {
    /**
     * Used only to read userDisconnected on each broadcast.
     */
    final BLEService service;

    PhoneStateReceiver(final BLEService svc) {
        super();
        this.service = svc;
    }

    /**
     * 手环手机状态同步
     *
     */
    @Override
    public void onReceive(final Context context, final Intent intent) {
        // 电话状态变化
        if (intent.getAction().equals("android.intent.action.PHONE_STATE")) {
            // The call state comes from TelephonyManager rather than the intent. SMS_RECEIVED
            // broadcasts fail the action check above and do nothing.
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            Log.e("state", "电话状态 = " + tm.getCallState());
            switch (tm.getCallState()) {
                case TelephonyManager.CALL_STATE_IDLE:
                    // cancelRetry runs only when the current control is a BraceletControl.
                    if (Configs.getInstance().isBleNotifyCallStatus() && service.userDisconnected) {

                        BraceletManager.getInstance().requestStepGoal();
                        if (BraceletControlManager.getInstance().getControl() instanceof BraceletControl) {
                            ((BraceletControl) BraceletControlManager.getInstance().getControl()).cancelRetry();
                        }
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    if (Configs.getInstance().isBleNotifyCallStatus() && service.userDisconnected) {

                        BraceletManager.getInstance().requestStepData();
                        if (BraceletControlManager.getInstance().getControl() instanceof BraceletControl) {
                            ((BraceletControl) BraceletControlManager.getInstance().getControl()).cancelRetry();
                        }
                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
                    if (Configs.getInstance().isBleNotifyCallStatus() && service.userDisconnected) {

                        // Band type 1 sends a request directly. Band type 3 runs CallStateRunnable
                        // on a new thread, off the main thread where onReceive runs. Any other
                        // type does nothing.
                        final int nBand = Configs.getInstance().getBandType();

                        switch (nBand) {
                            case 1:
                                BraceletManager.getInstance().requestDistribution();
                                break;
                            case 3:
                                new Thread(new CallStateRunnable(this)).start();

                                break;
                        }
                    }
                    break;
            }
        }
    }
}
