/*
 * Shows a group-run finish dialog built from the group_run_finish layout. The close icon and the
 * main button each get a listener that reads this object's dialog and context fields when clicked.
 * The button also finishes the activity.
 */
package com.talsaro.sport.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.talsaro.rejoice.huawei.R;

/*
 * 跑团赛完美完成
 */
public class GroupRunFinishDialog {
    /**
     * Package-private so that the button listener can cast it to an Activity and finish it.
     */
    Context context;
    BaseDialog dialog;
    
    public GroupRunFinishDialog(Context context) {
        this.context = context;
    }
    
    public void show() {
        // Each show() creates a fresh dialog and replaces the field. Listeners read the field at
        // click time, so they dismiss the most recently shown dialog.
        dialog = new BaseDialog(context);
        
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.group_run_finish, null);
        ImageView closeView = (ImageView) view.findViewById(R.id.dialog_close);
        closeView.setOnClickListener(new GroupRunFinishCloseListener(this));
        Button okBut = (Button) view.findViewById(R.id.dialog_but);
        okBut.setOnClickListener(new GroupRunFinishButtonListener(this));
        dialog.setContentView(view);
        dialog.show();
    }
}
