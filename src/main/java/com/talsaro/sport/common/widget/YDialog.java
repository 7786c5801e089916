/*
 * Builds a one-button SportsDialog by hiding the left button and labelling the right one OK.
 * cancelable is passed straight to setCancelable.
 */
package com.talsaro.sport.common.widget;

import android.content.Context;

import com.talsaro.rejoice.huawei.R;

/**
 * A SportsDialog that only tells something: title, message and one OK button.
 */
public class YDialog extends SportsDialog {

    public YDialog(Context context, String title, String message, boolean cancelable) {
        super(context);
        setTitle(title);
        setMessage(message);
        setLeftButHide();
        setRightButText(context.getString(R.string.sports_dialog_ok));
        setCancelable(cancelable);
    }
}
