/*
 * Common base for the challenge tab's view holders. It keeps the context and root view and calls
 * initViews during construction; bindData is then called for each item.
 */
package com.talsaro.sport.ui.main.tabchallenge.holders;

import android.content.Context;
import android.view.View;

import com.talsaro.common.widget.recycleview.CommonViewHolder;
import com.talsaro.sport.ui.main.challenge.ChallengeInfo;

public abstract class BaseChallengeHolder extends CommonViewHolder {
    protected Context context;
    protected View rootView;

    public BaseChallengeHolder(Context context, View rootView) {
        super(rootView);
        this.context = context;
        this.rootView = rootView;
        // This runs before subclass field initializers, so fields assigned in initViews must not
        // have initializers.
        initViews();
    }

    abstract public void initViews();

    abstract public void bindData(ChallengeInfo challengeInfo);
}
