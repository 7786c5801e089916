/*
 * Client side of the game service. connect stores a key and user id and binds the service once.
 * When the connection arrives, the client initialises the service, registers a listener that
 * relays events to the callback set here, and resends any custom data queued while unbound.
 * disconnect stops the service and unbinds it.
 */
package com.beltetec.ydq.game;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

public class RemoteGameClient {
	
	private ServiceConnection connection = null;
	
	private Context context = null;
	
	IYDQGameService service = null; // IYDQGameService Proxy of YDQGameBinder
	
	private String appId;
	
	private String appKey;
	
	private String pendingData = null;
	
	GameCenterCallback listener = null;
	
	
	private void bind(Context context){
		if (connection == null) {
			connection = new ClientServiceConnection(this);
			this.context = context;
			Intent intent = new Intent(context, YDQGameService.class);
			context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
		}
	}
	
	/**
	 * Set when setCustomData runs before a connection exists. The latest data wins: two calls
	 * before connecting send only the second value.
	 */
	private boolean pendingSend = false;
	
	
	final void onConnected() {
		try {
			// Passes the two stored values in the same order that connect received them.
			service.init(appId, appKey);
			service.registerListener(new RemoteListener(this));
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		
		if (pendingSend) {
			setCustomData(pendingData);
		}
	}
	
	
	public void disconnect(){
		// Does nothing before the service connects, so a bind that is still pending stays in
		// place.
		if(service != null){
			try {
				service.stop();
				context.unbindService(connection);
				service = null;
				// Cleared so that a later connect binds again.
				connection = null;
				context = null;
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	public void connect(Context context, String marketAppKey, String userId) {
		this.appId = marketAppKey;
		this.appKey = userId;
		bind(context);
	}
	
	public void setListener(GameCenterCallback callback) {
		listener = callback;
	}
	
	public void setCustomData(String data) {
		pendingData = data;
		if (service == null) {
			pendingSend = true;
		} else {
			pendingSend = false;
			try {
				service.setCustomData(data);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	
}
