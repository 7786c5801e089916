package com.talsaro.sport.common.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.BaseDialog;
import com.talsaro.sport.ui.widget.dlg.ManDlg;

/**
 * Spinner dialog with an optional message. After setStime(ms) it closes itself once it has been
 * showing that long; without it, it stays until closed.
 */
public class TimeLimitedProgressDialog extends BaseDialog implements DialogInterface.OnCancelListener,
        DialogInterface.OnDismissListener {

    private final TextView messageView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            close();
        }
    };
    private long showTimeMs = 0;
    private ManDlg.OnCancelListener cancelListener;
    private ManDlg.OnDismissListener dismissListener;
    private ManDlg.OnDismissListener dismissListener2;

    public TimeLimitedProgressDialog(Context context) {
        super(context);
        setContentView(R.layout.time_limited_progress_dialog);
        messageView = (TextView) findViewById(R.id.time_limited_progress_msg);
        setOnCancelListener(this);
        setOnDismissListener(this);
    }

    /**
     * A cancel (back key) is reported to onCancelListener and every dismiss to onDismissListener;
     * both get a null ManDlg. A null msg shows the spinner alone.
     */
    public TimeLimitedProgressDialog(Context context, String msg, ManDlg.OnCancelListener onCancelListener,
            ManDlg.OnDismissListener onDismissListener) {
        this(context);
        setMsg(msg);
        cancelListener = onCancelListener;
        dismissListener = onDismissListener;
    }

    /**
     * Longest showing time in milliseconds; 0 or less means no limit.
     */
    public void setStime(long ms) {
        showTimeMs = ms;
    }

    public void setMsg(String msg) {
        messageView.setText(msg);
        messageView.setVisibility(msg == null ? View.GONE : View.VISIBLE);
    }

    @Override
    public void show() {
        super.show();
        handler.removeCallbacks(timeout);
        if (showTimeMs > 0) {
            handler.postDelayed(timeout, showTimeMs);
        }
    }

    /**
     * Dismisses if showing; safe to call at any time.
     */
    public void close() {
        handler.removeCallbacks(timeout);
        if (isShowing()) {
            try {
                dismiss();
            } catch (Throwable t) {
                // the window may already be gone with its activity
            }
        }
    }

    /**
     * Dismisses, then tells listener too.
     */
    public void dismiss(ManDlg.OnDismissListener listener) {
        dismissListener2 = listener;
        close();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (cancelListener != null) {
            cancelListener.onCancel(null);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        handler.removeCallbacks(timeout);
        if (dismissListener != null) {
            dismissListener.onDismiss(null);
        }
        if (dismissListener2 != null) {
            dismissListener2.onDismiss(null);
        }
    }
}
