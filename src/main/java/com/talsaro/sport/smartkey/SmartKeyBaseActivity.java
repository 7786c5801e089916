/*
 * Common base for the smart-key activities; its onCreate only defers to ActivityBase.
 */
package com.talsaro.sport.smartkey;

import android.os.Bundle;

import com.talsaro.common.uibase.ActivityBase;

public class SmartKeyBaseActivity extends ActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
