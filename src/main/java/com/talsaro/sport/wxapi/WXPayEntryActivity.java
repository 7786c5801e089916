/*
 * Receives WeChat payment results. onCreate builds the SDK handle and passes it the launching
 * intent, and onNewIntent passes each later intent. onResp logs a PayResp's fields. For type 5
 * responses it then broadcasts paySuccess with the prepay id, or payFailed, to this app's own
 * package and finishes the activity.
 */
package com.talsaro.sport.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.talsaro.common.uibase.ActivityBase;

public class WXPayEntryActivity extends ActivityBase implements IWXAPIEventHandler {
	
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

	private IWXAPI api;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

		api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the intent being handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }
    
	@Override
	public void onReq(BaseReq req) {
		Log.d(TAG, "onPayFinish, errCode = " + req.toString());
	}

	@Override
	public void onResp(BaseResp resp) {
		PayResp r = null;

		if (resp instanceof PayResp) {
			r = (PayResp) resp;

			Log.e(TAG, "onPayFinish, errCode = " + r.errCode);
			Log.e(TAG, "onPayFinish, errStr = " + r.errStr);
			Log.e(TAG, "onPayFinish, openId = " + r.openId);
			Log.e(TAG, "onPayFinish, prepayId = " + r.prepayId);
			Log.e(TAG, "onPayFinish, extData = " + r.extData);
			Log.e(TAG, "onPayFinish, returnKey = " + r.returnKey);
			Log.e(TAG, "onPayFinish, transaction = " + r.transaction);
		}

		// 5: WeChat pay response
		if (resp.getType() != 5) {
			// Responses of other types stop here and leave the activity open.
			return;
		}

		// Only errCode 0 counts as success; any other code sends payFailed with no extras.
		if (resp.errCode == 0) {
			Intent successIntent = new Intent("paySuccess");
			// setPackage limits delivery to receivers inside this app.
			successIntent.setPackage(getPackageName());
			successIntent.putExtra("prepayId", r.prepayId);
			sendBroadcast(successIntent);
		} else {
			Intent failedIntent = new Intent("payFailed");
			failedIntent.setPackage(getPackageName());
			sendBroadcast(failedIntent);
		}

		finish();
	}
}
