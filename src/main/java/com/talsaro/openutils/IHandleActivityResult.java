/*
 * Callback for activity results, given the request code, the result code and the returned Intent.
 */
package com.talsaro.openutils;

import android.content.Intent;

/**
 * Registered with YDOpen to receive activity results; returns true when it handled the result.
 */
public interface IHandleActivityResult {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
