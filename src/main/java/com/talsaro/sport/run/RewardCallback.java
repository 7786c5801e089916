/*
 * Receives the week reward result for one report page. It binds the rewards on success and hides
 * the sprite layout otherwise.
 */
package com.talsaro.sport.run;

import android.view.View;

import com.talsaro.common.base.CancelAble;
import com.talsaro.sport.controller.net.IYDNetWorkCallback;
import com.talsaro.sport.person.domain.UserWeekReward;
import com.talsaro.yuebase.controller.data.cache.JSONCacheAble;

class RewardCallback implements IYDNetWorkCallback {
	final FragmentNewWeekReport report;

	RewardCallback(FragmentNewWeekReport report) {
		this.report = report;
	}

	@Override
	public <T extends JSONCacheAble> void onYDNetWorkCallback(int reltCode,
			String errMsg, T detail, CancelAble cancel) {
		try {
			// Acts only while rewardCall is still set, and clears it first, so a callback that
			// arrives after the call was dropped does nothing. Any exception raised while binding
			// is swallowed.
			if (report.rewardCall != null) {
				report.rewardCall = null;
				if (reltCode == 0 && detail != null
						&& detail instanceof UserWeekReward) {
					report.userReward = (UserWeekReward) detail;

					report.bindRewards();
				} else {
					report.spriteLayout.setVisibility(View.GONE);
				}
			}
		} catch (Throwable e) {
		}
	}
}
