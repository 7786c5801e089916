/*
 * Screen that sets its title and layout, then hides the red tips line and the red tips layout.
 */
package com.talsaro.sport.bracelet.dostyle;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.ui.base.ActivitySportBase;

public class RedTipsActivity extends ActivitySportBase {

    private LinearLayout redTipsLayout;
    private View redTipsLine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(getString(R.string.red_tips_activity_bracelet_setting));

        // The content view must be set before the findViewById calls below, which look up views
        // inside it.
        setContentView(R.layout.red_tips_layout);

        redTipsLine = findViewById(R.id.red_tips_line);

        redTipsLine.setVisibility(View.GONE);

        redTipsLayout = (LinearLayout) findViewById(R.id.red_tips_layout);

        redTipsLayout.setVisibility(View.GONE);
    }
}
