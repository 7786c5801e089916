/*
 * Android service that hosts one binder for the game service interface and returns it to every
 * client that binds. When started directly, it asks to be restarted after being killed.
 */
package com.beltetec.ydq.game;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class YDQGameService extends Service {
	
	/**
	 * Built with this service so that the binder's stop can end the service.
	 */
	private YDQGameServiceStub binder = new YDQGameBinder(YDQGameService.this);
	
	
	@Override
	public IBinder onBind(Intent intent) {
		Log.d("==========", "RemoteService - onBind");
		return binder;
	}
	
	@Override
	public void onCreate(){
		super.onCreate();
		Log.d("==========", "onCreate");
	}
	
	
	@Override
	public void onDestroy(){
		super.onDestroy();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d("==========", "onStartCommand");
		return START_STICKY;
	}

}
