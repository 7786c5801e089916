/*
 * Service-side implementation of the game service calls. It forwards each call to this process's
 * SDK singleton in local mode, and stop also ends the hosting service.
 */
package com.beltetec.ydq.game;

class YDQGameBinder extends YDQGameServiceStub {
	
	IGameCenterListener listener = null;
	
	final YDQGameService service;
	
	YDQGameBinder(YDQGameService service){
		this.service = service;
	}

	@Override
	public void stop() {
		YDQGameSdk.getInstance().release();
		this.service.stopSelf();
	}

	@Override
	public void registerListener(IGameCenterListener listener) {
		this.listener = listener;
	}

	@Override
	public void setCustomData(String data) {
		YDQGameSdk.getInstance().setCustomData(data);
	}

	@Override
	public void init(String marketAppKey, String userId) {
		YDQGameSdk.getInstance().init(service, marketAppKey, userId);
		// Must follow init, because the SDK in local mode rejects a listener until its context
		// manager exists.
		YDQGameSdk.getInstance().setListener(new ListenerForwarder(this));
	}
}
