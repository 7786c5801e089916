package com.talsaro.sport.common.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.BaseDialog;

/**
 * A result message (with a success or failure mark) above one button per choice; tapping a
 * choice closes the dialog and reports its index.
 */
public class ChoiceDialog extends BaseDialog implements View.OnClickListener, DialogInterface.OnDismissListener {

    public interface ChoiceListener {
        void onChoiceSelected(int position);

        void onDialogDismissed();
    }

    private final ChoiceListener listener;

    public ChoiceDialog(String[] choices, String message, ChoiceListener listener, Context context,
            boolean success) {
        super(context);
        this.listener = listener;
        setContentView(R.layout.choice_dialog);
        ((ImageView) findViewById(R.id.choice_dialog_icon)).setImageResource(
                success ? R.drawable.choice_dialog_success : R.drawable.choice_dialog_fail);
        ((TextView) findViewById(R.id.choice_dialog_message)).setText(message);
        LinearLayout container = (LinearLayout) findViewById(R.id.choice_dialog_choices);
        for (int i = 0; i < choices.length; i++) {
            Button button = new Button(context);
            button.setText(choices[i]);
            button.setTag(i);
            button.setOnClickListener(this);
            container.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        setOnDismissListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (listener != null) {
            listener.onChoiceSelected((Integer) v.getTag());
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (listener != null) {
            listener.onDialogDismissed();
        }
    }
}
