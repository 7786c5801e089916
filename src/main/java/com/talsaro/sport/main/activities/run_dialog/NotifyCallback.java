/*
 * Receives the result of a notification query: a parsed RunNotifyInfo on success, or an error code
 * and reason.
 */
package com.talsaro.sport.main.activities.run_dialog;

public interface NotifyCallback {
    void showNotify(RunNotifyInfo notifyInfo);
    void onError(int code, String reason);
}
