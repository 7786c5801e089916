/*
 * Links the bound game service to its RemoteGameClient. On connect it wraps the binder as a
 * service interface and starts the client's setup; on disconnect it clears the client's reference.
 */
package com.beltetec.ydq.game;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class ClientServiceConnection implements ServiceConnection {
	
	final RemoteGameClient client;
	
	ClientServiceConnection(RemoteGameClient client) {
		this.client = client;
	}
	
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// Assigned before onConnected runs, because onConnected calls through this reference.
		client.service = YDQGameServiceStub.asInterface(service);
		client.onConnected();
	}
	
	@Override
	public void onServiceDisconnected(ComponentName name) {
		client.service = null;
	}
	
}
