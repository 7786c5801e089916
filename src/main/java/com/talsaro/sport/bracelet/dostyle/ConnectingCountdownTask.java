/*
 * Posted to the UI thread to write a connecting countdown into the top banner text, built as the
 * connecting string, the number and the seconds string. Band type 1 adds a second line with the
 * clapping hint, and type 3 gets only the countdown. For any other type the text is left as it
 * was, but it is still made visible.
 */
package com.talsaro.sport.bracelet.dostyle;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.Configs;

class ConnectingCountdownTask implements Runnable {
    final int countdown;
    final BraceletMainView mainView;

    ConnectingCountdownTask(BraceletMainView mainView, int i) {
        this.mainView = mainView;
        this.countdown = i;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (Configs.getInstance().getBandType() == 1) {
            this.mainView.topBannerText.setText(this.mainView.getContext().getString(R.string.foot_print_view_braceletI_connecting) + this.countdown + this.mainView.getContext().getString(R.string.foot_print_view_seconds) + "\n" + this.mainView.getContext().getString(R.string.foot_print_view_clap_three_times));
        } else if (Configs.getInstance().getBandType() == 3) {
            this.mainView.topBannerText.setText(this.mainView.getContext().getString(R.string.foot_print_view_braceletI_connecting) + this.countdown + this.mainView.getContext().getString(R.string.foot_print_view_seconds));
        }
        this.mainView.topBannerText.setVisibility(0);
    }
}
