/*
 * Shows a third-party account's binding page. The subclass supplies the icon, nickname, status,
 * description, title, last sync time and button text, and it handles the three buttons. onCreate
 * inflates the layout, looks up the views, then fills them once from those hooks. When
 * isSyncEnabled is false, the sync row and its separator are hidden and the sync time is never
 * read. The icon bitmap is kept in a field so that onDestroy can recycle it.
 */
package com.talsaro.sport.person;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsaro.rejoice.huawei.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class Activity3rdBindStatus extends BaseActivity implements
		View.OnClickListener {

	protected TextView nicknameLabel; // 头像下面昵称
	protected TextView statusLabel; // 绑定状态
	protected TextView lastSyncTimeLabel;
	protected TextView descLabel;
	protected View syncLayout;
	protected View syncSeparator;
	protected Button bindButton; // 跳转第三方按钮
	protected ImageView iconView; // 头像
	protected Bitmap icon;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, since findViewById returns null for views that
		// are not in the current layout.
		setContentView(R.layout.activity_3rd_bindstatus);
		initViews();
		refreshViews();
	}

	private void initViews() {
		nicknameLabel = (TextView) findViewById(R.id.label3rdNickname);
		statusLabel = (TextView) findViewById(R.id.label3rdStatus);
		lastSyncTimeLabel = (TextView) findViewById(R.id.labelLastSyncTime);
		descLabel = (TextView) findViewById(R.id.label3rdDesc);

		syncLayout = findViewById(R.id.vg3rdSync);
		syncSeparator = findViewById(R.id.separaterSync);
		iconView = (ImageView) findViewById(R.id.icon_3rd);

		bindButton = (Button) findViewById(R.id.bnTo3rd);
	}

	/**
	 * Re-reads getLastSyncTime into the label. It does nothing when sync is disabled, because the
	 * row is hidden then.
	 */
	protected void refreshSyncTime() {
		if (isSyncEnabled()) {
			lastSyncTimeLabel.setText(formatSyncTime(getLastSyncTime()));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check covers a subclass that returned no bitmap. Clearing the field keeps a
		// recycled bitmap from being used again.
		if (icon != null) {
			icon.recycle();
			icon =null;
		}
	}

	private void refreshViews() {
		if (isSyncEnabled()) {
			lastSyncTimeLabel.setText(formatSyncTime(getLastSyncTime()));
		} else {
			syncLayout.setVisibility(View.GONE);
			syncSeparator.setVisibility(View.GONE);
		}
		icon = getIconBitmap();
		iconView.setImageBitmap(icon);
		descLabel.setText(getDescText());
		nicknameLabel.setText(getNickname());
		statusLabel.setText(getStatusText());
		bindButton.setText(getBindButtonText());
		bindButton.setOnClickListener(this);

		// These two buttons get no text here. Their clicks go through onClick to onResetBind and
		// onTrySync.
		findViewById(R.id.bnResetBind).setOnClickListener(this);
		findViewById(R.id.bnTrySync).setOnClickListener(this);

		setTitle(getPageTitle());
	}

	/**
	 * Default hook. A subclass returns true to keep the sync row visible and have its time filled
	 * in.
	 */
	protected boolean isSyncEnabled() {
		return false;
	}

	private String formatSyncTime(long time) {

		// Zero means no sync has been recorded, so a fixed message is shown instead of a date.
		if (time == 0) {
			return getString(R.string.person_without_synchronous_record);
		}

		// Two-digit year and 24-hour clock, formatted in the device's default time zone.
		SimpleDateFormat df = new SimpleDateFormat("yy/MM/dd HH:mm");
		return df.format(new Date(time));
	}

	@Override
	public void onClick(View vw) {
		switch (vw.getId()) {
		case R.id.bnTrySync:
			onTrySync();
			break;
		case R.id.bnTo3rd:
			onToThird();
			break;
		case R.id.bnResetBind:
			onResetBind();
			break;
		default:
			// Any other view id is left to the base activity's click handler.
			super.onClick(vw);
			break;
		}
	}
	/**
	 * 描述页面图标
	 */
	protected abstract Bitmap getIconBitmap();
	/**
	 * 描述页面昵称
	 */
	protected abstract String getNickname();
	/**
	 * 描述页面状态
	 */
	protected abstract String getStatusText();
	/**
	 * 描述
	 */
	protected abstract String getDescText();
	/**
	 * 获取Title内容
	 */
	protected abstract String getPageTitle();

	/*同步*/
	protected abstract long getLastSyncTime();
	
	protected abstract String getBindButtonText();
	protected abstract void onTrySync(); // 尝试同步
	protected abstract void onToThird(); // 跳转到第三方
	protected abstract void onResetBind(); // 重新绑定
}
