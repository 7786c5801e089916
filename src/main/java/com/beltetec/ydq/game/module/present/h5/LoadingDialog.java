/*
 * Dialog whose style and layout are looked up by resource name at run time, used as a loading
 * indicator with a settable message.
 */
package com.beltetec.ydq.game.module.present.h5;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.beltetec.ydq.game.util.ResourceUtils;

public class LoadingDialog extends Dialog {
    private TextView message;

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    public static LoadingDialog create(final Context context) {
        int styleId = ResourceUtils.getStyleResId("YDQProgressDialogStyle", context);
        LoadingDialog dialog = new LoadingDialog(context, styleId);
        int layoutId = ResourceUtils.getLayoutResId("ydqgame_ydqprogressdialog", context);
        dialog.setContentView(layoutId);
        // Touching outside does not close it; the activity's hideLoading dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public void setMessage(String message) {
        // The message view is looked up once and cached; if the layout has no view with that id,
        // setMessage does nothing.
        if (this.message == null) {
            int messageId = ResourceUtils.getIdResId("ydqgame_loading_message", getContext());
            this.message = ((TextView) findViewById(messageId));
        }
        if (this.message != null)
            this.message.setText(message);
    }
}
