/*
 * Dialog with a title, a message and three stacked buttons, laid out from praise_dialog_container
 * under sports_dialog_theme. The views are looked up in onCreate, so the setters work only after
 * the dialog has been created, for example after show(). Empty text leaves whatever the layout
 * already shows.
 */
package com.talsaro.sport.controller.guider;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talsaro.rejoice.huawei.R;

public class PraiseDialog extends Dialog {

    private TextView titleView; //标题
    private TextView messageView; //留言消息
    private TextView firstButton; //第一个按钮
    private TextView secondButton; //第二个按钮
    private TextView thirdButton; //第三个按钮

    public PraiseDialog(Context context) {
        super(context, R.style.sports_dialog_theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.praise_dialog_container);
        bindViews();
    }

    /**
     * The cast fields stay null until this runs from onCreate; a setter called earlier would hit a
     * null view.
     */
    private void bindViews() {
        titleView = (TextView)findViewById(R.id.dialog_title);
        messageView = (TextView)findViewById(R.id.dialog_message);
        firstButton = (TextView)findViewById(R.id.dialog_verticle_first_btn);
        secondButton = (TextView)findViewById(R.id.dialog_verticle_second_btn);
        thirdButton = (TextView)findViewById(R.id.dialog_verticle_third_btn);
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Overloads Dialog.setTitle(CharSequence); a String argument picks this version, which writes
     * into the layout's title view instead of the window title.
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) titleView.setText(title);
    }

    public void setMessage(String message) {
        if (!TextUtils.isEmpty(message)) messageView.setText(message);
    }

    /**
     * Only attaches the listener; the dialog is not dismissed by the click unless the listener
     * does so.
     */
    public void setFirstButtonListener(View.OnClickListener listener) {
        firstButton.setOnClickListener(listener);
    }

    public void setSecondButtonListener(View.OnClickListener listener) {
        secondButton.setOnClickListener(listener);
    }

    public void setThirdButtonListener(View.OnClickListener listener) {
        thirdButton.setOnClickListener(listener);
    }
}
