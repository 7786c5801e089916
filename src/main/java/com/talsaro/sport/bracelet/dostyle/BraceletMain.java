/*
 * Runs the bracelet home screen. It puts one reusable BraceletMainView into the content frame and
 * asks the user to turn Bluetooth on when it is off. It then either starts a device sync, if a
 * device is connected, or starts a reconnect attempt. A broadcast receiver registered in initPage
 * handles connect, disconnect, data, restart and reconnect actions: it cancels the reconnect
 * timer, updates the band guide and manages the view's sync flag. Call-mode distribution is a
 * queue: a distribution broadcast fills distributionList and posts message 1 to the handler, and
 * each onProgress call takes the head entry.
 */
package com.talsaro.sport.bracelet.dostyle;

import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.bracelet.BraceletManager;
import com.talsaro.sport.bracelet.device.BraceletControl;
import com.talsaro.sport.bracelet.device.BraceletControlManager;
import com.talsaro.sport.common.Configs;
import com.talsaro.sport.common.widget.BraceletFuncPopup;
import com.talsaro.sport.common.widget.SportsDialog;
import com.talsaro.sport.ui.base.ActivitySportBase;
import com.talsaro.sport.ui.widget.NavigationBar;

import java.util.ArrayList;
import java.util.Timer;

public class BraceletMain extends ActivitySportBase implements BraceletMainView.DistributionListener {
	
	public enum Page{
		Run,
		GroupRun,
		Circle,
		Message,
		Person
	}
	
	public static final int requestCodeRefresh = 102;
	public static final String redTipsKey = "bracelet_red_tips";

	public static BraceletMain instance = null;
	private static final String TAG = BraceletMain.class.getName();
	
	BraceletMainView braceletView = null;
	public static final String currentPageKey = "curentPage";
        
	public static final String reconnectAction = "action_reconnect_device";
	
	/**
	 * Consumed front-first by onProgress and emptied by onError, so its size is the number of
	 * entries still to send.
	 */
	public ArrayList<Integer> distributionList = null; //等待分发数据列表
	
		private final int connectTimeout = 50000;
		private final int retryLimit = 50;
		private final int reconnectInterval = 30000;
		
	int pendingCount = 0;
	
	Timer reconnectTimer = null;
	
	protected FrameLayout contentLayout = null;
	
	boolean reconnecting = false;
	
	/**
	 * Reads the intent action and the "type" extra on each broadcast. The restart and reconnect
	 * checks are separate ifs after the main chain, so they are tested for every action.
	 */
	class BleActionReceiver extends BroadcastReceiver{
		final BraceletMain main = BraceletMain.this;

		@Override
		public void onReceive(Context context, Intent intent) {
			if("ble_action_connect".equalsIgnoreCase(intent.getAction())){//已连接
				// Once connected, the one-second reconnect task is stopped so it stops firing.
				if(reconnectTimer != null){
					reconnectTimer.cancel();
					reconnectTimer = null;
				}				
				View content = contentLayout.getChildAt(0);
				
				if(content instanceof BraceletMainView){
					braceletView.hideBandGuide();
				}
				
				
				if(braceletView != null)
					braceletView.hideBandGuide();
                
                
			}else if("ble_action_disconnect".equalsIgnoreCase(intent.getAction())){ //断开连接
				if(braceletView != null) {
					braceletView.updateBandGuideVisibility();

					// A disconnect during a sync aborts it. The flag is cleared, so a later
					// sequence broadcast can start a new sync, and a failure toast is shown.
					if (braceletView.getSyncFlag()) {
						braceletView.clearSyncFlag();
						braceletView.showSyncFailToast();

					}
				}

			}else if("ble_action_data".equalsIgnoreCase(intent.getAction())){//数据接收
				String type = intent.getStringExtra("type");
				if( type.equalsIgnoreCase(BraceletManager.TYPE_FOOTPRINT_DATA)){//行为数据同步
					if(null != braceletView)
					braceletView.showFootprintContent(intent);
				}else if(type.equalsIgnoreCase("type_sync_data_null")){//同步数据为空
					Toast.makeText(context, getString(R.string.bracelet_sync_null_data_tips), Toast.LENGTH_SHORT).show();
				}else if(type.equalsIgnoreCase("TYPE_DEVICE_SEQ")){
                    // Only the first sequence message of a sync counts; while the flag is set,
                    // repeats are ignored. Resetting distributionRequested lets the next
                    // distribution broadcast be accepted.
                    if (null != braceletView && !braceletView.getSyncFlag()){
                        braceletView.markSyncFlag();
                        startSequenceTimer();
                        distributionRequested = false;
                    }

				}else if(type.equalsIgnoreCase("TYPE_DATA_DISTRIBUTION")){
					// The list is taken only once per sync, and only for band type 3 with a
					// BraceletControl active. This stops a repeated broadcast from replacing the
					// queue while it is being sent.
					if(Configs.getInstance().getBandType() == 3 && BraceletControlManager.getInstance().getControl() instanceof BraceletControl && !distributionRequested){//分发请求已收到，等待分发数据列表
						distributionRequested = true;
						distributionList = intent.getIntegerArrayListExtra("distribution");
						handler.sendEmptyMessage(1);
					}
				}
				else if(type.equalsIgnoreCase("TYPE_DATA_DELETE")){
					// A delete notice resumes the queue by posting message 1, but only while
					// entries remain.
					if(distributionList != null && distributionList.size() > 0)
						handler.sendEmptyMessage(1);
				}
			}
		    
		    if("ble_action_restart".equalsIgnoreCase(intent.getAction())){ //重启提示
		    	SportsDialog dialog = new SportsDialog(BraceletMain.this);
		    	dialog.show();
		    	dialog.setNotitle();
		    	dialog.setMessage(getString(R.string.jd_device_restart_tip));
		    	dialog.setLeftButHide();
		    	dialog.setRightButText(getString(R.string.common_btn_confirm));
		    	dialog.setOnDialogClick(new BluetoothSettingsCallback(this));
		    }
		    
		    if(reconnectAction.equalsIgnoreCase(intent.getAction())){
		    	startReconnect(true);
		    }
		}
		
	}
	
	BleActionReceiver actionReceiver = null;
	
	/**
	 * Does nothing while an attempt is already running or when no device is bound. The flag picks
	 * which broadcast goes out and is passed to the task, which first runs after 1 s and then
	 * every second.
	 */
	private void startReconnect(boolean isSendBroadcast) {
		if (!reconnecting)
		{
			if (Configs.getInstance().isBinded()) 
			{
				
				reconnecting = true;
				
				if (isSendBroadcast)
					sendBroadcast(new Intent("ACTION_ADDRESS_BINDED"));
				else
					sendBroadcast(new Intent("com.talsaro.sport.bluetooth.le.action_ble_reconnect"));
				
				
				reconnectTimer = new Timer();
				
				reconnectTimer.schedule(new ReconnectTimerTask(this, isSendBroadcast), 1000, 1000);
				
			}
		}
	}
	
	
	public void showRedTipsDialog() {
		Dialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.setContentView(R.layout.red_tips_layout);
		dialog.findViewById(R.id.red_tips_left_but).setOnClickListener(new RedTipsDismissListener(this, dialog));
		dialog.findViewById(R.id.red_tips_right_but).setOnClickListener(new DismissClickListener(this, dialog));
	}
	
	/**
	 * Same timer type as startSequenceTimer, but with 500 instead of 1000.
	 */
	public void startDelayTimer(){
		SyncTimeoutTimer timer = new SyncTimeoutTimer(this, 500, false);
		timer.start();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bracelet_home);
		initContentView();

		initPage();

		
	}

	
	private void initContentView() {
		contentLayout = (FrameLayout) findViewById(R.id.content);
		
	}

	@Override
	protected void initNavBar(NavigationBar bar) {
		super.initNavBar(bar);
		bar.setRightBnContent(NavigationBar.iconBn(this, R.drawable.bracelet_pop_fun));
	}
	
	public void initPage() {
		setTitle(getString(R.string.bracelet_main_intelligent_hardware));
		
		instance = this;
		
		reloadBraceletView();
		if(braceletView != null)
			braceletView.setNextDistributionListener(this);
		
		if( !BluetoothAdapter.getDefaultAdapter().isEnabled() ){
			SportsDialog dialog = new SportsDialog(BraceletMain.this);
			dialog.show();
			dialog.setNotitle();
			dialog.setMessage(getString(R.string.open_ble_next));
			dialog.setLeftButHide();
			dialog.setCanceledOnTouchOutside(false);
			dialog.setRightButText(getString(R.string.common_info_ok));
			dialog.setOnDialogClick(new BluetoothEnableCallback(this));
		}
		
		// When connected, the 500 timer and the sync task start. Band type 3 also gets the red
		// tips dialog while the stored flag, which defaults to true, stays true.
		if(Configs.getInstance().isDeviceConnect()){
			startDelayTimer();
			loadDeviceData();

			if (Configs.getInstance().getBandType() == 3
					&& Configs.getInstance().getBooleanData(BraceletMain.redTipsKey, true)) {
				showRedTipsDialog();
			}
		}else
			startReconnect(false);
		
		// Registered after the connection branch, so broadcasts sent before this point are not
		// received here.
		actionReceiver = new BleActionReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("ble_action_connect");
		filter.addAction("ble_action_disconnect");
		filter.addAction("ble_action_data");
		filter.addAction("ble_action_restart");
		filter.addAction(reconnectAction);
		registerReceiver(actionReceiver, filter);

	}
	
	private void loadDeviceData() {
		SyncDataTask syncDataTask = new SyncDataTask(this);
		syncDataTask.execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(Configs.getInstance().isDeviceConnect()){
			if(braceletView != null)
				braceletView.hideBandGuide();
		}else{
			
			if(braceletView != null)
				braceletView.updateBandGuideVisibility();
		}
		if(null != braceletView)
		    braceletView.notifyResume();
		if(null != braceletView)
		    braceletView.notifyPause();
		if(Configs.getInstance().getDeamonFresh()){
		    if(null != braceletView)
			braceletView.notifyStop();
		    Configs.getInstance().setDeamonFresh(false);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	/**
	 * Reuses an existing view, calling onShow on it before clearing the frame. The device type
	 * comes from the intent's "type" extra, or -1 when that extra is absent.
	 */
	private void reloadBraceletView() {
		
		if (null != braceletView)
			braceletView.onShow();
		contentLayout.removeAllViewsInLayout();
		if (braceletView == null)
			braceletView = new BraceletMainView(this);
		braceletView.setDeviceType(getIntent().getIntExtra("type", -1));
		contentLayout.addView(braceletView);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// For 101 with RESULT_OK the view resumes; for 102 with RESULT_OK the view is rebuilt.
		// Other codes go to the base class.
		switch(requestCode) {
			case 101: {
				if (resultCode == RESULT_OK && braceletView != null)
					braceletView.onResume();
					
				break;
			}case requestCodeRefresh:{
				if(resultCode == RESULT_OK){
					refreshBracelet();
				}
				break;
			}
		default:
			super.onActivityResult(requestCode, resultCode, data);
		};
		
	}

	@Override
	protected void onDestroy() {
		if (actionReceiver != null)
		{
			// Any exception here is swallowed, so the view release and timer cancel below still
			// run.
			try{
				unregisterReceiver(actionReceiver);
			} catch(Exception e) {
				
			}
		}
		actionReceiver  = null;
		
		if (braceletView != null){
			braceletView.release();
			braceletView = null;
		}
		contentLayout.removeAllViews();
		
		if (reconnectTimer != null)
		{
			reconnectTimer.cancel();
			reconnectTimer = null;
		}
		super.onDestroy();
	}
	
	@Override
	public void onNavRightBnClicked() {
		// An unbound device gets only a one-button notice; a bound one gets the function popup
		// anchored to the nav bar's right button.
		if( !Configs.getInstance().isBinded() ){
			SportsDialog dialog = new SportsDialog(this);
			dialog.show();
			dialog.setNotitle();
			dialog.setMessage(getString(R.string.bracelet_main_connect_bracelet));
			dialog.setRightButHide();
			dialog.setLeftButText(getString(R.string.common_btn_confirm));
		}else{
			//加载popupwindow
			BraceletFuncPopup funcPopup = new BraceletFuncPopup(this);
			funcPopup.showPopupWindow(navigationBar().getRightBn());
			funcPopup.setItemClick(new BraceletFuncItemClick(this));
		}
	}
	
	//分发数据
	
	boolean distributionRequested = false;

	boolean isDistributionFirst = true;
	
	int lastDistributionIndex = -1;
	
	
	@Override
	public void onProgress(int finishedBlocks, int totalBlocks) {
		// Both counts are ignored; each call takes one entry. With the list [0, 2], the first call
		// removes 0 and, since [2] is not empty, posts message 1. The next call removes 2 and sets
		// call mode 2 on the BraceletControl.
		if(distributionList != null && distributionList.size() > 0){
			int next = distributionList.get(0);
			distributionList.remove(0);
			if(next == 0){
				if (!distributionList.isEmpty())
					handler.sendEmptyMessage(1);
			}else if(BraceletControlManager.getInstance().getControl() instanceof BraceletControl){
				BraceletControl control = (BraceletControl) BraceletControlManager.getInstance().getControl();
				control.setCallMode(next);
			}
		}
	}
	
	Handler handler = new BraceletMainWrapper(this);
	
	@Override
	public void onError() {
		lastDistributionIndex = -1;
		distributionRequested = false;
		if (null != distributionList)
		distributionList.clear();
	}
	
	public void refreshBracelet(){
		if(braceletView != null)
			braceletView.setupViews();
	}
	
	public void startSequenceTimer(){
		SyncTimeoutTimer timer = new SyncTimeoutTimer(this, 1000, false);
		timer.start();
	}
	
}
