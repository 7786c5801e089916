/*
 * The single callback DialogPlus calls from onDismissed, passing itself.
 */
package com.talsaro.sport.dialogplus;

/**
 * Told when a DialogPlus has gone away (dismissed, or cancelled by the user when cancelable).
 */
public interface DialogPlusListener {
    void onDismiss(DialogPlus dialog);
}
