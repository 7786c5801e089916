/*
 * Shows a centered loading dialog with a spinner image and an optional message, using ManDlg for
 * display. The helper registers itself as the dialog's single dismiss listener and forwards each
 * dismissal to up to two listeners: the one given to the constructor and the one passed to the
 * latest dismiss(listener) call.
 */
package com.talsaro.sport.ui.widget.dlg;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsaro.common.bitmap.ResBitmapCache;
import com.talsaro.common.widget.NEImageView;
import com.talsaro.sport.ui.base.ActivitySportBase;
import com.talsaro.yuebase.AppResources;

public class DlgProgressHelper implements ManDlg.OnDismissListener {
    private ManDlg dlg;
    private NEImageView imgLoading;
    private TextView labelMessage;

    private static final long kImgRotateDuration = 1000;

    private ManDlg.OnDismissListener onDismissListener;
    /**
     * Set by dismiss(listener) and kept afterward, so it also runs on any later dismissal of this
     * dialog.
     */
    private ManDlg.OnDismissListener onDismissListener2;

    public DlgProgressHelper(ActivitySportBase activity, String msg, boolean cancelable, ManDlg.OnCancelListener onCancelListener, ManDlg.OnDismissListener onDismissListener) {

        dlg = new ManDlg(activity);

        LinearLayout llGroup = (LinearLayout) View.inflate(activity, AppResources.LayoutIds.dlg_progress, null);

        dlg.setContentView(llGroup, Gravity.CENTER);
        dlg.setCancelable(cancelable);
        dlg.setOnCancelListener(onCancelListener);
        // ManDlg holds only one dismiss listener, so this helper takes that slot and fans the
        // event out in onDismiss.
        dlg.setOnDismissListener(this);

        this.onDismissListener = onDismissListener;

        labelMessage = (TextView) llGroup.findViewById(AppResources.Ids.label_msg);
        imgLoading = (NEImageView) llGroup.findViewById(AppResources.Ids.img_loading);

        imgLoading.setNeBitmap(ResBitmapCache.instance().loadRes(activity.getResources(), AppResources.Images.img_loading));

        // The label is shown only when a message is given. updateMsg changes the text but not the
        // visibility.
        if (msg != null) {
            labelMessage.setText(msg);
            labelMessage.setVisibility(View.VISIBLE);
        }
    }

    public void updateMsg(String msg){
        labelMessage.setText(msg);
    }

    public boolean isShowing() {
        return dlg.isShowing();
    }

    public void show() {
        dlg.show();
    }

    public void dismiss() {
        dlg.dismiss();
    }

    /**
     * The listener is stored before dismissing because ManDlg.dismiss calls onDismiss before it
     * returns. If the dialog is not showing, nothing is dismissed and the listener is only stored.
     */
    public void dismiss(ManDlg.OnDismissListener listener) {
        this.onDismissListener2 = listener;
        dlg.dismiss();
    }

    @Override
    public void onDismiss(ManDlg dlg) {
        if (onDismissListener != null)
            onDismissListener.onDismiss(dlg);

        if (onDismissListener2 != null)
            onDismissListener2.onDismiss(dlg);
    }
}
