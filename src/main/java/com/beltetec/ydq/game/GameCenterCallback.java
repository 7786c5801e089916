/*
 * Receives game center events as a type string plus a message.
 */
package com.beltetec.ydq.game;

public interface GameCenterCallback {
	public void onEvent(String type, String message);
}
