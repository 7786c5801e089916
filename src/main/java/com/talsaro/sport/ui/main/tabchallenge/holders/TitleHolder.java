/*
 * Section header holder. initViews, run from the base constructor, finds the single title view,
 * and bindData copies the info's title into it; nothing else is shown or clickable.
 */
package com.talsaro.sport.ui.main.tabchallenge.holders;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.ui.main.challenge.ChallengeInfo;

public class TitleHolder extends BaseChallengeHolder {
    private TextView titleText;

    public TitleHolder(Context context, View rootView) {
        super(context, rootView);
    }

    @Override
    public void initViews() {
        titleText = (TextView) rootView.findViewById(R.id.tv_spite_title);
    }

    @Override
    public void bindData(ChallengeInfo challengeInfo) {
        titleText.setText(challengeInfo.getTitle());
    }

}
