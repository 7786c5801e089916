/*
 * Inflates the training_stop layout into itself and adds no behavior. With only a Context
 * constructor, it can be created from code but not from XML.
 */
package com.talsaro.sport.run.outer.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.talsaro.rejoice.huawei.R;

public class TrainingStopView extends LinearLayout{
    public TrainingStopView(final Context context) {
        super(context);
        LayoutInflater flater = LayoutInflater.from(context);
        flater.inflate(R.layout.training_stop, this);

    }
}
