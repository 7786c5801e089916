package com.talsaro.sport.common.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.BaseDialog;
import com.talsaro.sport.common.LoginPromptDialog;

/**
 * The app's message dialog: title, message, optional picture and "remember" check box, and a left
 * and a right button. Its views exist from construction, so texts may be set before or after
 * show(). A button click dismisses the dialog, then tells the listener.
 */
public class SportsDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Older name of DialogClickListener.
     */
    public interface ButtonListenr extends DialogClickListener {
    }

    private final TextView titleView;
    private final TextView messageView;
    private final ImageView imageView;
    private final CheckBox checkBox;
    private final Button leftButton;
    private final Button rightButton;
    private DialogClickListener listener;

    public SportsDialog(Context context) {
        super(context);
        setContentView(R.layout.sports_dialog);
        titleView = (TextView) findViewById(R.id.sports_dialog_title);
        messageView = (TextView) findViewById(R.id.sports_dialog_message);
        imageView = (ImageView) findViewById(R.id.sports_dialog_image);
        checkBox = (CheckBox) findViewById(R.id.sports_dialog_check);
        leftButton = (Button) findViewById(R.id.sports_dialog_left);
        rightButton = (Button) findViewById(R.id.sports_dialog_right);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    public void setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setNotitle() {
        titleView.setVisibility(View.GONE);
    }

    public void setLeftButText(String text) {
        leftButton.setText(text);
        leftButton.setVisibility(View.VISIBLE);
    }

    public void setRightButText(String text) {
        rightButton.setText(text);
        rightButton.setVisibility(View.VISIBLE);
    }

    public void setLeftButHide() {
        leftButton.setVisibility(View.GONE);
    }

    public void setRightButHide() {
        rightButton.setVisibility(View.GONE);
    }

    public void setImageShow() {
        imageView.setVisibility(View.VISIBLE);
    }

    public void setShowCheckBox() {
        checkBox.setVisibility(View.VISIBLE);
    }

    public boolean getChecked() {
        return checkBox.isChecked();
    }

    public void setOnDialogClick(DialogClickListener listener) {
        this.listener = listener;
    }

    public void dismissDialog() {
        dismiss();
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (listener == null) {
            return;
        }
        if (v == leftButton) {
            listener.onLeftClick();
        } else if (v == rightButton) {
            listener.onRightClick();
        }
    }

    /**
     * The not-logged-in prompt; its right button opens the login screen.
     */
    public static void showNeedLoginDlg(Context context) {
        new LoginPromptDialog(context).showLoginPrompt();
    }

    /**
     * A title, a message and one button that closes the dialog.
     */
    public static void showDlg(Context context, String title, String message) {
        SportsDialog dialog = new SportsDialog(context);
        dialog.show();
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setLeftButHide();
        dialog.setRightButText(context.getString(R.string.sports_dialog_ok));
    }
}
