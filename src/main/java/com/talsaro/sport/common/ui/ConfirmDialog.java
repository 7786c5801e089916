package com.talsaro.sport.common.ui;

/**
 * Holds the result callback of a confirm dialog.
 */
public class ConfirmDialog {

    public interface DialogListener {
        /**
         * result: index of the button pressed, 0 the first.
         */
        void onDialogResult(int result);

        void onDialogDismiss();
    }
}
