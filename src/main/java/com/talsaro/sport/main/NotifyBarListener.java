/*
 * Callback contract for a notification bar: deliver a text notice, deliver a run notice, or report
 * that the bar was cleared.
 */
package com.talsaro.sport.main;

import com.talsaro.sport.main.activities.run_dialog.RunNotifyInfo;
import com.talsaro.sport.main.entries.NotifyBarType;

public interface NotifyBarListener {
    void onNotify(String text,String pullUrl,NotifyBarType ntype);
    void onRunNotify(RunNotifyInfo info);
    void onNotifyCleared();
}
