/*
 * Sits between a NotifyCallback view and RunNotifyFetcher, and asks for the run notification at
 * most once a day. The daily check and the marking are separate steps: requestIfNotShownToday only
 * reads the stored time under TS_KEY. The caller has to call markShownToday after the notice is
 * shown, or it will be fetched again.
 */
package com.talsaro.sport.main.activities.run_dialog;

import com.talsaro.yuebase.controller.tools.Utils;

public class RunNotifyPresenter2 implements NotifyView<NotifyCallback> {
    private final static String TS_KEY = "main_notification_ts";
    private NotifyCallback view;
    private RunNotifyFetcher fetcher;

    public RunNotifyPresenter2(NotifyCallback view){
        this.attachView(view);
    }
    @Override
    public void attachView(NotifyCallback view){
        this.view = view;
    }
    @Override
    public void dismiss(){
        // Dropping the view makes later fetch results do nothing, because both result methods
        // check for null.
        this.view = null;
    }

    public void requestIfNotShownToday(){
        if (!Utils.isActionPerformedToday(TS_KEY, true)){
            fetcher = new RunNotifyFetcher(this);
            fetcher.fetch();
        }
    }

    public static void markShownToday(){
        Utils.setActionLastTs(TS_KEY, true);
    }
    @Override
    public void showNotify(RunNotifyInfo info) {
        if (this.view!=null){
            this.view.showNotify(info);
        }

    }

    @Override
    public void onError(int errorNo, String message) {
        if (this.view==null) return;
        this.view.onError(errorNo, message);
    }
}
