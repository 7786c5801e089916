/*
 * Turns package installed, replaced and removed callbacks into messages built by PackageActions.
 * It sends them through the receiver module's UI helper, one message per callback, with the
 * package name passed through unchanged.
 */
package com.beltetec.ydq.game.module;

import com.beltetec.ydq.game.module.sysreceiver.PackageActions;
import com.beltetec.ydq.game.module.sysreceiver.PackageListener;

class PackageEventRelay implements PackageListener {
	/**
	 * Supplies the UI helper for every send.
	 */
	final PackageReceiverModule module;

	PackageEventRelay(PackageReceiverModule module) {
		this.module = module;
	}

	@Override
	public void onPackageInstalled(String pkgName) {
		module.getUiHelper().send(
				PackageActions.createInstalledMessage(pkgName));
	}
	
	@Override
	public void onPackageReplaced(String pkgName) {
		module.getUiHelper().send(
				PackageActions.createReplacedMessage(pkgName));		
	}

	@Override
	public void onPackageRemoved(String pkgName) {
		module.getUiHelper()
				.send(PackageActions.createRemovedMessage(pkgName));
	}

}
