/*
 * Receives events from the service and passes each one to the client's current callback, if one is
 * set.
 */
package com.beltetec.ydq.game;

class RemoteListener extends GameCenterListenerStub {
	
	final RemoteGameClient client;
	
	RemoteListener(RemoteGameClient client) {
		this.client = client;
	}
	
	@Override
	public void onEvent(String type, String message) {
		if (client.listener != null) {
			client.listener.onEvent(type, message);
		}
	}

}
