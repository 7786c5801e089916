/*
 * Handles the voice toggle in RunDataView: each change stores the on/off choice through Configs
 * and switches VoicePlayer's run announcements to match.
 */
package com.talsaro.sport.run.outer.view;

import com.talsaro.sport.common.Configs;
import com.talsaro.sport.common.VoicePlayer;
import com.talsaro.sport.common.widget.ToggleButton;

    class DataViewVoiceListener implements ToggleButton.OnToggleChanged {

        final RunDataView dataView;

        DataViewVoiceListener(RunDataView evaluateView) {
            this.dataView = evaluateView;
        }

        @Override
        public void onToggle(boolean on) {
            Configs.getInstance().switchVoice(on);
            // 跑步播报
            VoicePlayer.instance().setEnable(on);

        }
    }
