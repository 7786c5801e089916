/*
 * Pass-through activity that opens WebActivityDetail_ on a fixed coach-list page, handed over in
 * the "open_url" extra. It then finishes at once, so it does not stay in the back stack.
 */
package com.talsaro.sport.smartkey;

import android.content.Intent;
import android.os.Bundle;

import com.talsaro.sport.activity.list.WebActivityDetail_;

public class SmartKeyStartCoachActivity  extends SmartKeyBaseActivity  {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent();
        intent.setClass(SmartKeyStartCoachActivity.this, WebActivityDetail_.class);
        intent.putExtra("open_url","https://circle.example/coach/coachList?webText=true&is_refresh=true&showTitle=true");
        startActivity(intent);
        finish();
    }
}
