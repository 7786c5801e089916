/*
 * View-side contract for notification popups, attached to a view of type V.
 */
package com.talsaro.sport.main.activities.run_dialog;

public interface NotifyView<V> {
    void showNotify(RunNotifyInfo notifyInfo);
    void dismiss();
    void attachView(V view);
    void onError(int code, String reason);
}
