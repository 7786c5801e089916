/*
 * Handles taps on challenge-history cells: it finds the UserChallengeHisCell wrapping the tapped
 * view and hands that cell's item action to JumpControl, using the tab view's context.
 */
package com.talsaro.sport.ui.main.tabchallenge;

import android.view.View;

import com.talsaro.common.widget.ViewWrap;

class ChallengeHisClickListener implements View.OnClickListener {
    final ChallengeTabView tabView;

    ChallengeHisClickListener(ChallengeTabView tabView) {
        this.tabView = tabView;
    }

    @Override
    public void onClick(View v) {
        UserChallengeHisCell wrap = (UserChallengeHisCell) ViewWrap.wrapOfView(v);
        JumpControl.jumpAction(tabView.getContext(), wrap.item.getAction());
    }
}
