/*
 * Turns a file-URL reply into a ReqFileUrlListener call, passing the data's orig_url and thumb_url
 * on success, or the failed result with both URLs null.
 */
package com.talsaro.sport.controller.net;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

final class FileUrlCallBack implements YDNetWorkBase.YDNetCallBack {
    final ReqFileUrlListener listener;

    FileUrlCallBack(ReqFileUrlListener listener) {
        this.listener = listener;
    }

    @Override
    public void onNetFinished(NetResult results) {
        if (results.ok()) {
            listener.onReqFileUrlFinished(results,
                    results.data().optString("orig_url"),
                    results.data().optString("thumb_url")
            );
        }else {
            listener.onReqFileUrlFinished(results, null, null);
        }

    }
}
