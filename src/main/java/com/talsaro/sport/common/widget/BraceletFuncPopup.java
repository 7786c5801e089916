/*
 * Builds a drop-down menu for a bracelet device, with heart-rate, sync and settings entries plus
 * battery and last-sync text read from Configs when it is constructed. Each entry reports a
 * POPUP_FUNC_TYPE_* code to the listener registered through setItemClick and then closes the
 * popup. showPopupWindow toggles the popup: it shows it below an anchor view, or dismisses it if
 * it is already showing. The status text is computed once in the constructor, so a new instance is
 * needed to show fresher values.
 */
package com.talsaro.sport.common.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.Configs;

public class BraceletFuncPopup extends PopupWindow {
	/**
	 * Callback that receives one of the POPUP_FUNC_TYPE_* codes when a menu entry is tapped.
	 */
	public  interface OnItemClick{
		public void onItemClick(int type);
	};
	public static final int POPUP_FUNC_TYPE_SYNC = 1;
	public static final int POPUP_FUNC_TYPE_SET = 2;
	public static final int POPUP_FUNC_TYPE_HEARTRATE = 3;

	private View conentView;
	/**
	 * Optional listener; while it is null, taps only dismiss the popup.
	 */
	OnItemClick itemClick = null;
	public BraceletFuncPopup(Context context) {
		super();
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		conentView = layoutInflater.inflate(R.layout.bracelet_fun_popup, null);
		RelativeLayout layout = (RelativeLayout)conentView.findViewById(R.id.bracelet_fun_menu_battery);
		// Measuring with 0 for both specs (UNSPECIFIED) gives the battery row its natural width,
		// which then sizes the whole popup.
		layout.measure(0, 0);
		int w = layout.getMeasuredWidth();
		setContentView(conentView);
		// Popup width is the battery row's width plus 200 pixels.
		setWidth(w+200);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		update();

		// A fully transparent background, so only the inflated layout is visible.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		setBackgroundDrawable(dw);

		conentView.findViewById(R.id.bracelet_fun_menu_heartrate).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(itemClick!=null){
					itemClick.onItemClick(POPUP_FUNC_TYPE_HEARTRATE);
				}
				dismiss();
			}
		});

		conentView.findViewById(R.id.bracelet_fun_menu_sync).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(itemClick!=null){
					itemClick.onItemClick(POPUP_FUNC_TYPE_SYNC);
				}
				dismiss();
			}
		});
		
		conentView.findViewById(R.id.bracelet_fun_menu_set).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(itemClick!=null){
					itemClick.onItemClick(POPUP_FUNC_TYPE_SET);
				}
				dismiss();
			}
		});
		
		TextView tv = (TextView)conentView.findViewById(R.id.bracelet_battery);
		// A negative battery value means the level is unknown, so the unknown-device text is shown
		// instead of a percentage.
		if(Configs.getInstance().getBraceletDeviceBattery()>=0){
			tv.setText(Configs.getInstance().getBraceletDeviceBattery()+"%");
		}else {
			tv.setText(context.getText(R.string.jd_scan_device_name_unkonwn));
		}

		TextView syncTv = (TextView)conentView.findViewById(R.id.sync_status_text);
		// Elapsed milliseconds since the last sync. For example, 90 minutes is 5,400,000 ms, which
		// falls in the hours branch and shows 5,400,000 / 3,600,000 = 1 hour.
		long sync = System.currentTimeMillis()-Configs.getInstance().getBraceletSyncDataTs();
		if(sync <= 60*1000){
			syncTv.setText(R.string.popuup_func_bracelet_now_just_sync_last);
		}else if(sync <= 60*60*1000){
			syncTv.setText(context.getString(R.string.popup_func_bracelet_sync_last) +sync/(1000*60)+context.getString(R.string.popup_func_bracelet_before_minutes));
		}else if(sync < 24*3600*1000){
			syncTv.setText(context.getString(R.string.popup_func_bracelet_sync_last) +sync/(1000*3600)+context.getString(R.string.popup_func_bracelet_before_hours));
		}else if(sync < 30L*24*3600*1000){
			syncTv.setText(context.getString(R.string.popup_func_bracelet_sync_last) +sync/(1000*3600*24)+context.getString(R.string.popup_func_bracelet_before_day));
		}else {
			syncTv.setText(R.string.popup_func_bracelet_before_time_long_sync_last);
		}
	}

	public void setItemClick(OnItemClick oc){
		itemClick = oc;
	}

	/**
	 * 显示popupWindow
	 * 
	 * @param parent
	 */
	public void showPopupWindow(View parent) {
		// A second call while the popup is showing closes it, so one anchor tap opens the menu and
		// the next tap closes it.
		if (!this.isShowing()) {
			try {
				// Shifts the popup right by half the anchor's layout-params width and down 18
				// pixels. Any exception while showing is caught and ignored.
				this.showAsDropDown(parent, parent.getLayoutParams().width/2, 18);
			} catch (Throwable t) {
			}
		} else {
			this.dismiss();
		}
	}
}
