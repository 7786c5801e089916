/*
 * Holds session flags and a token, starting valid, unlocked and without a token.
 */
package com.beltetec.session;

public class SessionState {
	
	private boolean valid = true;
	private boolean locked = false;
	
	private String token = null;

}
