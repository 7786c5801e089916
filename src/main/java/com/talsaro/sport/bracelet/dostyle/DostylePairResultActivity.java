/*
 * Shows the result of a bracelet pairing attempt, using the boolean extra under EXTRA_RESULT to
 * choose a success or failure layout. onCreate finds the views and wires the reconnect button,
 * then refreshResult reads the intent; onNewIntent repeats that read for a reused instance. On
 * success the shared Configs singleton is marked connected and bound, and a BindCheckRunnable is
 * scheduled on the UI thread. goToScan closes the screen, clears the binding and opens the device
 * scan screen.
 */
package com.talsaro.sport.bracelet.dostyle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.litesuits.common.utils.HandlerUtil;
import com.talsaro.common.uibase.ActivityBase;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.Configs;
import com.talsaro.sport.device.DeviceScanActivity;

/**
 * 连接成功之后的～
 */

public class DostylePairResultActivity extends ActivityBase {

    /**
     * A missing extra reads as false, so the failure layout and reconnect button are shown.
     */
    public final static String EXTRA_RESULT = "result";

    protected LinearLayout successLayout;
    protected LinearLayout failLayout;
    protected Button reconnectButton;

    public boolean connected = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dostyle_connect_result);

        initViews();
        bindListeners();

        refreshResult();
    }

    private void initViews() {
        successLayout = (LinearLayout) findViewById(R.id.connect_llt_success);
        failLayout = (LinearLayout) findViewById(R.id.connect_llt_fail);
        reconnectButton = (Button) findViewById(R.id.connect_faild_reconnect);
    }

    private void bindListeners() {
        View.OnClickListener clickListener = new PairResultClickListener(this);

        findViewById(R.id.connect_faild_reconnect).setOnClickListener(clickListener);
    }

    /**
     * 与设备断开连接
     */
    public void unbindDevice() {
        Configs.getInstance().setBindStatus(false);
        // Stored binding state is cleared before the disconnect broadcast goes out, so receivers
        // that read Configs see the unbound state.
        Configs.getInstance().setBindAddress("");
        Configs.getInstance().turnOffDeviceConnect();
        sendBroadcast(new Intent("action_device_disconnect"));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must run before refreshResult, which reads getIntent(); otherwise the first
        // launch's result would be shown again.
        setIntent(intent);
        refreshResult();
    }


    public void refreshResult() {
        connected = getIntent().getBooleanExtra(EXTRA_RESULT, false);
        if (connected) {
            failLayout.setVisibility(View.GONE);
            successLayout.setVisibility(View.VISIBLE);
            reconnectButton.setVisibility(View.GONE);
            onConnectSuccess();
        } else {
            failLayout.setVisibility(View.VISIBLE);
            successLayout.setVisibility(View.GONE);
            reconnectButton.setVisibility(View.VISIBLE);
        }
    }

    public void onConnectSuccess() {
        // Configs is updated before the one-second pause and the delayed check, so
        // BindCheckRunnable sees the device as connected and bound.
        Configs.getInstance().turnOnDeviceConnect();
        Configs.getInstance().setBindStatus(true);
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        HandlerUtil.runOnUiThreadDelay(new BindCheckRunnable(this), 1000);
    }

    public void goToScan() {
        closePage();
        // finish only marks the activity, so unbindDevice and the scan launch still run after
        // closePage.
        unbindDevice();

        Intent intent = new Intent();
        intent.putExtra("type", 3);
        intent.setClass(this, DeviceScanActivity.class);
        startActivity(intent);
    }

    public void closePage() {
        finish();
    }

}
