/*
 * Creates the shared user-game database helper once, when the first instance is constructed.
 */
package com.beltetec.db;

import android.content.Context;

public class UserGameManager {
	private static UserGameHelper helper = null;

	public UserGameManager(Context c) {
		initHelper(c);
	}

	private void initHelper(Context c){
		if(helper == null){
			helper = new UserGameHelper(c);
		}
	}
}
