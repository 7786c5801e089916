/*
 * Started service that binds BLEService through BraceletServiceConnection and relays its GATT
 * broadcasts under its own action names for the rest of the app. Each start binds again and
 * replaces the relay receiver. That receiver maps services-discovered, disconnected,
 * data-available and restart broadcasts to BLE_ACTION_CONNECT, BLE_ACTION_DISCONNECT,
 * BLE_ACTION_DATA and BLE_ACTION_RESTART. On services-discovered it also schedules two runnables
 * on the UI thread one second later, and battery readings from data broadcasts are saved to
 * Configs.
 */
package com.talsaro.sport.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.litesuits.common.utils.HandlerUtil;
import com.talsaro.sport.bracelet.BraceletManager;
import com.talsaro.sport.bracelet.device.BraceletControlManager;
import com.talsaro.sport.common.Configs;

/**
 * Sport APP的服务，负责手环连接。
 *
 */
public class YDBraceletService extends Service {

	public static final String BLE_ACTION_CONNECT = "ble_action_connect";
    public static final String BLE_ACTION_DISCONNECT = "ble_action_disconnect";
    public static final String BLE_ACTION_DATA = "ble_action_data";
    public static final String BLE_ACTION_RESTART = "ble_action_restart";
    private static final String TAG = YDBraceletService.class.getSimpleName();
    /**
     * Set by BraceletServiceConnection when the bind completes and cleared on disconnect; it is
     * null until then.
     */
    BLEService bleService;
    private BraceletActionReceiver actionReceiver = null;

    private final ServiceConnection serviceConnection = new BraceletServiceConnection(this);

	public static void start(Context cx){
		Intent intent = new Intent(cx, YDBraceletService.class);
		// Each call reaches onStartCommand, which binds again and re-registers the relay receiver.
		cx.startService(intent);
	}
	
	
	
	/* (non-Javadoc)
	 * @see android.app.Service#onBind(android.content.Intent)
	 */
	@Override
	public IBinder onBind(Intent intent) {
		// Returns null, so clients cannot bind to this service; it is reached only through
		// startService.
		return null;
	}

	public YDBraceletService() {
		super();
	}
	
	/* (non-Javadoc)
	 * @see android.app.Service#onStartCommand(android.content.Intent, int, int)
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
        BraceletControlManager.getInstance().getControl();

        Intent gattServiceIntent = new Intent(getApplicationContext(), BLEService.class);
        // BIND_AUTO_CREATE creates BLEService if needed; BraceletServiceConnection then
        // initializes and connects it.
        bindService(gattServiceIntent, serviceConnection, BIND_AUTO_CREATE);

        // Unregistering the previous receiver keeps repeated starts from leaving duplicate relays
        // registered.
        if (actionReceiver != null) {
            unregisterReceiver(actionReceiver);
        }
        actionReceiver = new BraceletActionReceiver();
        IntentFilter bleFilters = new IntentFilter();
        bleFilters.addAction(BLEService.ACTION_GATT_CONNECTED);
        bleFilters.addAction(BLEService.ACTION_GATT_DISCONNECTED);
        bleFilters.addAction(BLEService.ACTION_RESTART);
        bleFilters.addAction(BLEService.ACTION_DATA_AVAILABLE);
        bleFilters.addAction(BLEService.ACTION_GATT_SERVICES_DISCOVERED);
        // Priority matters only for ordered broadcasts.
        bleFilters.setPriority(3);
        registerReceiver(actionReceiver, bleFilters);

		return super.onStartCommand(intent, flags, startId);
	}

	
	/* (non-Javadoc)
	 * @see android.app.Service#onStart(android.content.Intent, int)
	 */
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

	}

	/* (non-Javadoc)
	 * @see android.app.Service#onCreate()
	 */
	@Override
	public void onCreate() {
		super.onCreate();
	}

	/* (non-Javadoc)
	 * @see android.app.Service#onDestroy()
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

		if (serviceConnection != null) {
			try {
				// Unbinding leads to BLEService.onUnbind, which closes its GATT client. Exceptions
				// are ignored because onStartCommand, and so the bind, may never have run.
				unbindService(serviceConnection);
			} catch(Exception ignored) {

			}
		}

		if (actionReceiver != null) {
			try {
				unregisterReceiver(actionReceiver);
				actionReceiver = null;
			} catch(Exception ignored) {

			}
		}
	}

    public BLEService getBleService() {
        return this.bleService;
    }

    class BraceletActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, final Intent intent) {

            final String action = intent.getAction();
            // Actions are compared ignoring case; ACTION_GATT_CONNECTED is registered in the
            // filter but has no branch here.
            if (BLEService.ACTION_GATT_SERVICES_DISCOVERED.equalsIgnoreCase(action)) {
                // Posts BraceletStartRunnable and then BraceletStopRunnable to the UI thread, each
                // after 1000 ms.
                scheduleRestart();
                scheduleConnect();
                // connect with sport ble
                Intent letSportconnect = new Intent(BLE_ACTION_CONNECT);
                YDBraceletService.this.sendBroadcast(letSportconnect);

            } else if (BLEService.ACTION_GATT_DISCONNECTED.equalsIgnoreCase(action)) {

                Intent disconnect = new Intent(BLE_ACTION_DISCONNECT);
                YDBraceletService.this.sendBroadcast(disconnect);

            } else if (BLEService.ACTION_DATA_AVAILABLE.equalsIgnoreCase(action)) {

            	// A battery reading is saved with 0 as the default when the energy extra is
            	// missing. The same intent is then rebroadcast under BLE_ACTION_DATA with all its
            	// extras.
            	if(intent.getStringExtra("type").equalsIgnoreCase(BraceletManager.BATTERY_ENERGY_TYPE)){
            		intent.getIntExtra("status", 0);
            		int energy = intent.getIntExtra("energy", 0);
            		
            		Configs.getInstance().saveBraceletDeviceBattery(energy);
            	}
            	intent.setAction(BLE_ACTION_DATA);
            	YDBraceletService.this.sendBroadcast(intent);
            	
            } else if(BLEService.ACTION_RESTART.equalsIgnoreCase(action)) {

                Intent i = new Intent(BLE_ACTION_RESTART);
                YDBraceletService.this.sendBroadcast(i);
            }
        }

    }

    public void scheduleConnect() {
        // Posts a new BraceletStopRunnable to the UI thread after a 1000 ms delay.
        HandlerUtil.runOnUiThreadDelay(new BraceletStopRunnable(this), 1000L);
    }

    private void scheduleRestart() {
        // Posts a new BraceletStartRunnable to the UI thread after a 1000 ms delay.
        HandlerUtil.runOnUiThreadDelay(new BraceletStartRunnable(this), 1000L);
    }

    final void startUnbindTask() {
        // Creates a new BraceletReconnectTask on each call and executes it with an empty argument
        // array.
        new BraceletReconnectTask(this).execute(new Void[0]);
    }

    final void startBindTask() {
        // Creates a new BraceletSyncTask on each call and executes it with an empty argument
        // array.
        new BraceletSyncTask(this).execute(new Void[0]);
    }


}
