/*
 * A broadcast receiver whose onReceive does nothing with any broadcast.
 */
package com.talsaro.sport.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GuardReceiver extends BroadcastReceiver
{

	@Override
	public void onReceive(Context context, Intent intent)
	{
	}
	
}
