/*
 * Guide screen with two buttons. Cancel closes it; the other opens the system auto-start settings
 * through AutoStartHelper, stores a flag and closes it. Showing the screen and pressing either
 * button each send a process_protect_guide report event.
 */
package com.talsaro.sport.ui.guide;

import android.os.Bundle;
import android.view.View;

import com.talsaro.common.uibase.ActivityBase;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.controller.AutoStartHelper;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.controller.net.Report;

public class ActivityBackConfigGuide extends ActivityBase implements View.OnClickListener {


    /**
     * Preference key that is set to 1 once the user follows the guide to the settings.
     */
    private static final String RUNNING_NOTIFY_KEY = "set_running_notify_key";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_back_config_guide);
        initViews();
        Report.reportData("process_protect_guide", "show");
    }

    private void initViews() {
        findViewById(R.id.back_config_guider_cancle).setOnClickListener(this);
        findViewById(R.id.back_config_guider_view).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_config_guider_cancle:
                Report.reportData("process_protect_guide", "cancel");
                finish();
                break;
            case R.id.back_config_guider_view:
                AutoStartHelper.openAutoStartSettings(this);

                // The flag is written right after the settings screen is opened. It records that
                // the guide led there, not that auto-start was actually turned on.
                AppInstance.mulProcessPreferences().setInt(RUNNING_NOTIFY_KEY, 1);
                Report.reportData("process_protect_guide", "gotosetting");
                finish();
                break;
            default:
                break;
        }
    }
}
