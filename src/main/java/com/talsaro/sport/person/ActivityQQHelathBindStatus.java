/*
 * Binding page for QQ Health. It fills the base page's hooks with fixed strings, the stored
 * nickname and the last sync time, and turns the sync row on. Syncing needs a stored token and
 * open id. Without either, it opens the auth dialog; otherwise it uploads data through
 * DataUploader, and the outcome reaches onResult.
 */
package com.talsaro.sport.person;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.Configs;
import com.talsaro.sport.controller.DataSyncHelper;
import com.talsaro.sport.controller.DataUploader;
import com.talsaro.sport.controller.QQHealthHelper;
import com.talsaro.sport.main.QqAuthDialogActivity;

public class ActivityQQHelathBindStatus extends Activity3rdBindStatus
		implements DataSyncHelper.SyncCallback {

	private static final String EVENT_QQ_HEALTH_SYNC = "qqhealthsync";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected Bitmap getIconBitmap() {
		Bitmap ret = null;
		try {
			// Catching Throwable also covers OutOfMemoryError. A null icon just leaves the image
			// view empty.
			ret = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.icon_3rd_bind_qq);
		}
		catch (Throwable e) {
			e.printStackTrace();
		}
		return ret;
	}

	@Override
	protected String getNickname() {
		return Configs.getInstance().getUserNick();
	}

	@Override
	protected String getStatusText() {
		return getString(R.string.status_bind_health_qq_activity_bind);
	}

	@Override
	protected String getDescText() {
		return getString(R.string.status_bind_health_qq_activity_sync_qq_health);
	}

	@Override
	protected String getPageTitle() {
		return getString(R.string.status_bind_health_qq_activity_qq_health_center);
	}

	@Override
	protected long getLastSyncTime() {
		return DataSyncHelper.getInstance().getLastSyncTime();
	}

	@Override
	protected String getBindButtonText() {
		return getString(R.string.status_bind_health_qq_activity_to_qq_health_check);
	}

	@Override
	protected void onTrySync() {
		// 未授权时跳转到QQ授权对话框界面
		if (TextUtils.isEmpty(Configs.getInstance().getToken())
				|| TextUtils.isEmpty(Configs.getInstance().getOpenId())) {

			// Both paths log the same analytics event, with different labels.
			MobclickAgent.onEvent(getApplicationContext(), EVENT_QQ_HEALTH_SYNC, "get qq auth");
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setClass(this, QqAuthDialogActivity.class);
			startActivity(intent);
			return;
		}
		MobclickAgent.onEvent(getApplicationContext(), EVENT_QQ_HEALTH_SYNC, "upload data");
		// 手动同步数据向QQ健康上传
		DataUploader.getInstance().setListener(new UploadStatusListener(this));
		// The listener is set before startSync, so it is in place when the upload reports back.
		showProgressDialog();
		DataUploader.getInstance().startSync();
	}

	@Override
	protected void onToThird() {
		QQHealthHelper.openQQHealthCenter(this);
	}

	@Override
	protected void onResetBind() {
		// Opens the auth dialog whatever token is stored, so the user can authorize again.
		startActivity(new Intent(this, QqAuthDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	@Override
	protected boolean isSyncEnabled() {
		// Keeps the sync row and the last sync time visible on the base page.
		return true;
	}

	@Override
	public void onResult(boolean ret) {
		// runOnUiThread runs SyncResultRunnable on the main thread, whichever thread calls
		// onResult. The runnable gets this activity and the result flag.
		this.runOnUiThread(new SyncResultRunnable(this, ret));
	}

}
