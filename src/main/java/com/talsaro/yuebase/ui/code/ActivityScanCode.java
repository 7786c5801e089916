/*
 * Screen that runs a ZXing barcode scan through a CaptureManager bound to the layout's
 * DecoratedBarcodeView. Callers open it with start, which uses request code 2000, and read the
 * outcome in onActivityResult. Every lifecycle callback and the saved state are forwarded to the
 * CaptureManager, so the camera follows the activity's lifecycle.
 */
package com.talsaro.yuebase.ui.code;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.talsaro.sport.ui.base.ActivitySportBase;
import com.talsaro.yuebase.AppResources;

public class   ActivityScanCode extends ActivitySportBase {
    private DecoratedBarcodeView barcodeView;
    private CaptureManager capture;

    public static final int REQUEST_CODE_SCAN = 2000;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, ActivityScanCode.class);
        activity.startActivityForResult(intent, REQUEST_CODE_SCAN);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.activity_custom_scanner);
        setTitle(getString(AppResources.StringRes.custom_scan_code_title));
        barcodeView = (DecoratedBarcodeView) findViewById(AppResources.IdRes.zxing_barcode_scanner);
        // The torch starts off on every creation, including after a configuration change.
        barcodeView.setTorchOff();

        capture = new CaptureManager(this, barcodeView);
        // An empty Intent is passed instead of getIntent(), so scanner options come from
        // CaptureManager defaults rather than from the caller's extras.
        Intent intent = new Intent();
        capture.initializeFromIntent(intent, savedInstanceState);
        // Arms decoding of the next barcode the view finds.
        capture.decode();
    }

    @Override
    protected void onResume() {
        super.onResume();
        capture.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        capture.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        capture.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        capture.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The barcode view handles its keys first; only keys it declines reach the activity.
        return barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }
}
