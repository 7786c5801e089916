/*
 * Routes clicks from three views of the auto-run info view to its sync, step-sensor check and
 * login-intent methods by view id; clicks from any other id fall through the switch and do
 * nothing.
 */
package com.talsaro.sport.bracelet.dostyle;

import android.view.View;

import com.talsaro.rejoice.huawei.R;

class ControlClickListener implements View.OnClickListener {

    final AutoRunInfoView owner;

    ControlClickListener(AutoRunInfoView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.jd_dostyle_type:
                owner.startSync();
                break;
            case R.id.auto_run_but_begin:
                //开启计步
                owner.checkStepSensor();
                break;
            case R.id.goto_login_but:
                //跳转到登录页面
                owner.prepareIntent();
                break;
        }
    }
}
