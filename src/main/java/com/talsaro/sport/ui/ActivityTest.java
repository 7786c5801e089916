/*
 * Test screen with one button. A click runs setups on the module registered for another package,
 * then starts a splash activity by class name.
 */
package com.talsaro.sport.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.ui.base.ActivitySportBase;

public class ActivityTest extends ActivitySportBase implements View.OnClickListener{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        findViewById(R.id.bn_do_test).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        AppInstance.moduleMgr().moduleOfPackage("com.gzgamut.trasense_movement").setups();

        // setClassName with a Context pairs the class name with this app's own package, so the
        // splash activity must be declared in this app for startActivity to resolve.
        Intent intent = new Intent();
        intent.setClassName(this, "com.gzgamut.smart_movement.splash.SplashActivity");
        intent.setClassName(this, "com.gzgamut.smart_movement.splash.SplashActivity");
        startActivity(intent);
    }
}
