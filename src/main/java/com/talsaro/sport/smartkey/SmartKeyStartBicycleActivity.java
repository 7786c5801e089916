/*
 * Pass-through activity: it starts the run screen intent supplied by the sport module, then
 * finishes so it shows nothing of its own.
 */
package com.talsaro.sport.smartkey;

import android.os.Bundle;

import com.talsaro.yuebase.imodule.ModuleHub;

public class SmartKeyStartBicycleActivity extends SmartKeyBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(ModuleHub.moduleSport().runActivityIntent(this, null));
        finish();
    }
}
