/*
 * Game module that listens for system package changes while it runs. onStart registers a
 * PackageStateReceiver, fed by a PackageEventRelay, on the game context using the receiver's own
 * intent filter, and onStop unregisters it.
 */
package com.beltetec.ydq.game.module;

import android.content.IntentFilter;

import com.beltetec.ydq.game.base.GameContext;
import com.beltetec.ydq.game.base.GameModule;
import com.beltetec.ydq.game.module.sysreceiver.PackageStateReceiver;

public class PackageReceiverModule extends GameModule {

	private PackageStateReceiver receiver = null;

	public PackageReceiverModule(GameContext context) {
		super(context);
	}

	@Override
	protected void onStart() {
		receiver = new PackageStateReceiver(new PackageEventRelay(this));
		IntentFilter filter = PackageStateReceiver.createIntentFilter();
		getGameContext().getContext().registerReceiver(receiver, filter);
	}

	@Override
	protected void onStop() {
		// Skips unregistering when no receiver was registered; clearing the field makes a second
		// onStop do nothing.
		if (receiver != null) {
			getGameContext().getContext().unregisterReceiver(receiver);
			receiver = null;
		}
	}

}
