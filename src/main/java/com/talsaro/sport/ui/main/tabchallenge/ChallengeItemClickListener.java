/*
 * Handles taps on challenge cells: it resolves the tapped view to its ChallengeCellView wrapper,
 * passes the item's action to JumpControl with the extra "challenge" argument, then reports the
 * item's ad identifier and challenge tag. A view wrapped by any other type only trips an
 * assertion, and nothing is launched or reported.
 */
package com.talsaro.sport.ui.main.tabchallenge;

import android.view.View;

import com.talsaro.common.widget.ViewWrap;
import com.talsaro.sport.controller.net.Report;
import com.talsaro.sport.controller.tools.YDAssert;

class ChallengeItemClickListener implements View.OnClickListener {
    final ChallengeTabView tabView;

    ChallengeItemClickListener(ChallengeTabView tabView) {
        this.tabView = tabView;
    }

    @Override
    public void onClick(View v) {
        ViewWrap wrap = ViewWrap.wrapOfView(v);
        if (wrap instanceof ChallengeCellView) {
            ChallengeItem item = ((ChallengeCellView) wrap).item;
            JumpControl.jumpAction(tabView.getContext(), item.getAction(), "challenge");
            Report.reportAd(item.adIdentify);
            Report.reportChallengeClicked(item.challengeTag);
        } else {
            YDAssert.assertTrue(false);
        }
    }
}
