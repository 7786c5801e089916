/*
 * Loads the current user's run notification from the server and hands it to a NotifyView. fetch()
 * posts the user id to the notify endpoint, and the network layer later calls onYDNetWorkCallback
 * with a parsed RunNotifyInfo. That callback then routes the result to showNotify or onError on
 * the listener.
 */
package com.talsaro.sport.main.activities.run_dialog;

import com.talsaro.common.base.CancelAble;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.sport.common.Configs;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.controller.net.IYDNetWorkCallback;
import com.talsaro.sport.controller.net.YDNetWorkRequest;
import com.talsaro.yuebase.controller.data.cache.JSONCacheAble;

public class RunNotifyFetcher implements IYDNetWorkCallback {
    /**
     * Built once, when the class loads, from the configured host. A host change made later is not
     * picked up.
     */
    private final static String NOTIFY_URL = Configs.getInstance().getHostUrl() + "/notify/get_user_notify_v2";

    private NotifyView listener;
    public RunNotifyFetcher(NotifyView listener){
        this.listener = listener;

    }
    public void fetch(){
        new YDNetWorkRequest().execute(NOTIFY_URL, new YDHttpParams("user_id", AppInstance.uid()), this, new RunNotifyInfo());
    }
    @Override
    public <T extends JSONCacheAble> void onYDNetWorkCallback(int errorNo, String message, T data, CancelAble request) {
        // Only results parsed into RunNotifyInfo are handled, and errorNo 0 means success. Any
        // other data type is dropped without telling the listener.
        if (data instanceof RunNotifyInfo){
            if (errorNo == 0) {
                RunNotifyInfo info = (RunNotifyInfo) data;
                listener.showNotify(info);
            }else{
                this.listener.onError(errorNo, message);
            }
        }

    }
}
