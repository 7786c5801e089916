/*
 * Hosts a full-screen ranking view with four tabs, each loading its own URL built with the current
 * user id. It preselects the tab that matches the sport type stored in SportUserConfig.
 */
package com.talsaro.sport.run;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.controller.SportUserConfig;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.main.ChallengeTabView;
import com.talsaro.sport.ui.base.ActivitySportBase;

public class RankActivity extends ActivitySportBase{
	protected FrameLayout container;
	private ChallengeTabView rankView = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A plain FrameLayout is the whole content view; initRankView adds the rank view into it.
        container = new FrameLayout(this);
        setContentView(container);
        initRankView();
    }

    @Override
    protected boolean hasNavigationBar(){
    	return false;
    }
    @Override
    protected void onDestroy(){
        super.onDestroy();
    }
    
    public void initRankView() {
		rankView = new ChallengeTabView(this,
				"https://rank.example/getRank?user_id="
						+ AppInstance.uid(),
				"https://rank.example/getWalkRank?user_id="
						+ AppInstance.uid(),
				"https://rank.example/getBicycleRank?user_id="
						+ AppInstance.uid(),
				"https://rank.example/getBodyRank?user_id="
						+ AppInstance.uid());
		container.addView(rankView);
		rankView.showTabs();
		rankView.resetTabs();
		rankView.setRightText(getString(R.string.activity_rank_share));
		// Maps stored sport types to tab positions: 0 to 0, 2 to 1, 3 to 2 and 5 to 3. For
		// example, type 3 selects tab 2. Any other type leaves the tabs as resetTabs left them.
		if(SportUserConfig.getInstance().getCurrentType() == 0){
			rankView.setCurrenType(0);
		}else if(SportUserConfig.getInstance().getCurrentType() == 2){
			rankView.setCurrenType(1);
		}else if(SportUserConfig.getInstance().getCurrentType() == 3){
			rankView.setCurrenType(2);
		}else if(SportUserConfig.getInstance().getCurrentType() == 5){
			rankView.setCurrenType(3);
		}
	}

}
