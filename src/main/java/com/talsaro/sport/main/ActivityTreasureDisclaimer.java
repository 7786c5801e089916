/*
 * start() packs the route type's value, the sport description and the subtitle into extras, and
 * onCreate only wires the agree button. On agree, onClick reads the same extras back and turns the
 * type value into its enum. It opens the hunt through the sport module and finishes, so the
 * disclaimer does not stay on the back stack.
 */
package com.talsaro.sport.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.main.domain.TreasureFromType;
import com.talsaro.sport.ui.base.ActivitySportBase;
import com.talsaro.yuebase.imodule.ModuleHub;

/**
 * The treasure hunt disclaimer, shown before the first hunt: "agree" opens the hunt (route type,
 * sport description and subtitle passed on), leaving closes it.
 */
public class ActivityTreasureDisclaimer extends ActivitySportBase implements View.OnClickListener {
    private static final String kSportDescExtra = "sport_desc";
    private static final String kSubtitleExtra = "subtitle";

    public static void start(Context context, TreasureFromType type, String sportDesc, String subtitle) {
        Intent intent = new Intent(context, ActivityTreasureDisclaimer.class);
        intent.putExtra(TreasureFromType.kTreasureFormTypeKey, type.value);
        intent.putExtra(kSportDescExtra, sportDesc);
        intent.putExtra(kSubtitleExtra, subtitle);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK. From an
        // Activity, the new page joins that activity's task.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_treasure_disclaimer);
        setTitle(R.string.talsaro_treasure_hunt);
        findViewById(R.id.treasure_disclaimer_agree).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = getIntent();
        // The extra keys read here must match those written in start().
        ModuleHub.moduleSport().toActivityTreasureHunt(this, false,
                TreasureFromType.valueToEnum(intent.getStringExtra(TreasureFromType.kTreasureFormTypeKey)),
                intent.getStringExtra(kSportDescExtra), intent.getStringExtra(kSubtitleExtra));
        finish();
    }
}
