/*
 * Shows a centered, non-cancelable DialogPlus with a description and a percentage. The view is
 * built lazily on the first show(), which also creates both text views. setProgress writes into
 * progressText, so it must be called only after show(). Calling show() while a dialog exists does
 * nothing, and dismiss() drops the dialog so a later show() builds a fresh one.
 */
package com.talsaro.sport.main;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talsaro.sport.dialogplus.DialogPlus;
import com.talsaro.sport.dialogplus.DialogPlusListener;
import com.talsaro.sport.dialogplus.ViewHolder;
import com.talsaro.yuebase.AppResources;

public class SyncProgressDialog {
    private Context context;
    private DialogPlus dialog;
    private DialogPlusListener listener;
    private TextView descText;
    private TextView progressText;
    private String desc;

    public SyncProgressDialog(Context ctx, String desc, DialogPlusListener listener){
        this.listener = listener;
        this.context = ctx;
        this.desc = desc;
    }

    public void setProgress(int progress) {
        // Formats the value with a trailing percent sign ("%%" is the escaped form), so 42 becomes
        // "42%". No clamping is done.
        progressText.setText(String.format("%d%%",progress));
    }

    public void show(){
        if(dialog == null){
            DialogPlus.Builder builder = new DialogPlus.Builder(context);
            View v = View.inflate(context, AppResources.LayoutIds.dlg_sync_3rd, null);
            descText = (TextView)v.findViewById(AppResources.Ids.lableDlgSyncDesc);
            progressText = (TextView)v.findViewById(AppResources.Ids.labelDlgSyncProgress);
            descText.setText(desc);
            // Starts the new view at "0%" before the dialog appears.
            setProgress(0);
            builder.setContentHolder(new ViewHolder(v));
            builder.setGravity(DialogPlus.Gravity.CENTER);
            builder.setInAnimation(AppResources.Anims.dialog_fade_in_center);
            builder.setOutAnimation(AppResources.Anims.dialog_fade_out_center);
            builder.setBackgroundColorResourceId(AppResources.Colors.transparent);
            // The user cannot cancel it, so it closes only through dismiss() or whatever the
            // listener does.
            builder.setCancelable(false);
            builder.setMargin(100, 0, 100, 0);
            builder.setListener(listener);
            dialog = builder.create();
            dialog.show();
        }
    }

    public void dismiss(){
        if(dialog != null){
            dialog.dismiss();
            // Clearing the reference lets the next show() build and show a new dialog; without it,
            // show() would do nothing after the first dismissal.
            dialog = null;
        }
    }
}
