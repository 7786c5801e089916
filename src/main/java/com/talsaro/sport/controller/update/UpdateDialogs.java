/*
 * Both public methods build the same SportsDialog through show, which differs only in the left
 * button text and the cancel callback. The ordinary dialog's left button calls no callback; the
 * forced one calls the caller's onCancel. The right button always starts
 * VersionUpdater.downloadApk and shows a toast. The forced dialog also turns off back-key and
 * outside-touch dismissal, so its buttons are the only way out.
 */
package com.talsaro.sport.controller.update;

import android.app.Activity;
import android.widget.Toast;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.widget.DialogClickListener;
import com.talsaro.sport.common.widget.SportsDialog;

/**
 * The "new version" dialogs: the version name and what is new, "update" starts the package
 * download. The ordinary one may be put off ("later"); the forced one offers only "update" and
 * "exit", and is not cancelable.
 */
public class UpdateDialogs {

    public interface UpdateDialogCancelCallback {
        void onCancel();
    }

    private UpdateDialogs() {
    }

    public static SportsDialog showUpdateDialog(final Activity activity, final VersionUpdater updater) {
        return show(activity, updater, activity.getString(R.string.update_dialog_later), null);
    }

    public static SportsDialog showForcedUpdateDialog(Activity activity, VersionUpdater updater,
                                                      UpdateDialogCancelCallback callback) {
        SportsDialog dialog = show(activity, updater, activity.getString(R.string.update_dialog_exit), callback);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    private static SportsDialog show(final Activity activity, final VersionUpdater updater, String leftText,
                                     final UpdateDialogCancelCallback cancelCallback) {
        SportsDialog dialog = new SportsDialog(activity);
        dialog.show();
        // The title fills update_dialog_title with the updater's new version name. The message is
        // the updater's description of what is new.
        dialog.setTitle(activity.getString(R.string.update_dialog_title, updater.getNewVersionName()));
        dialog.setMessage(updater.getDescription());
        dialog.setLeftButText(leftText);
        dialog.setRightButText(activity.getString(R.string.update_dialog_update));
        dialog.setOnDialogClick(new DialogClickListener() {
            @Override
            public void onLeftClick() {
                if (cancelCallback != null) {
                    cancelCallback.onCancel();
                }
            }

            @Override
            public void onRightClick() {
                // The download runs in the system DownloadManager; this button only enqueues it.
                updater.downloadApk(activity);
                Toast.makeText(activity, R.string.update_dialog_downloading, Toast.LENGTH_SHORT).show();
            }
        });
        return dialog;
    }
}
