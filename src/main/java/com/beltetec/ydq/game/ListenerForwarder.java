/*
 * Relays SDK events to whichever remote listener its binder registered most recently, and prints
 * remote failures instead of propagating them.
 */
package com.beltetec.ydq.game;

import android.os.RemoteException;

class ListenerForwarder implements GameCenterCallback {
	
	final YDQGameBinder owner;
	
	ListenerForwarder(YDQGameBinder owner){
		this.owner = owner;
	}

	@Override
	public void onEvent(String type, String message) {
		try {
			if(owner.listener != null){
				owner.listener.onEvent(type, message);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

}
