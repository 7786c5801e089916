/*
 * Base for dialogs without a title bar: each time the dialog is created, a subclass supplies its
 * content view and then finishes its setup once that view is attached.
 */
package com.talsaro.sport.ui.rank.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

/**
 * A title-less dialog whose content a subclass builds in createView() when the dialog is first
 * shown; onCreated() follows once the content is set.
 */
public abstract class BaseRankDialog extends Dialog {

    public BaseRankDialog(Context context) {
        super(context);
    }

    public BaseRankDialog(Context context, boolean cancelable) {
        super(context, cancelable, (DialogInterface.OnCancelListener) null);
    }

    public abstract View createView();

    public abstract void onCreated();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android throws if a window feature is requested
        // after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(createView());
        onCreated();
    }
}
