/*
 * Shows a join-group-run dialog built from the group_run_join layout. The close icon and the main
 * button both only dismiss it, through listeners that read this object's dialog field when
 * clicked.
 */
package com.talsaro.sport.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.talsaro.rejoice.huawei.R;

/*
 * 加入跑团弹出对话框
 */
public class GroupRunJoinDialog {
    private Context context;
    /**
     * Package-private so that both listeners can dismiss it.
     */
    BaseDialog dialog;
    
    public GroupRunJoinDialog(Context context) {
        this.context = context;
    }
    
    public void show() {
        // Every call builds a new dialog and overwrites the field, so the listeners act on the
        // latest one.
        dialog = new BaseDialog(context);
        
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.group_run_join, null);
        ImageView closeView = (ImageView) view.findViewById(R.id.dialog_close);
        closeView.setOnClickListener(new GroupRunJoinCloseListener(this));
        Button okBut = (Button) view.findViewById(R.id.dialog_but);
        okBut.setOnClickListener(new GroupRunJoinButtonListener(this));
        dialog.setContentView(view);
        dialog.show();
    }
}
