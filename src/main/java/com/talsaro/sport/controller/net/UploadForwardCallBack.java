/*
 * Hands the file-post reply to the owning FileUploader's UploadCallback along with the key from
 * the first reply, read when this reply arrives.
 */
package com.talsaro.sport.controller.net;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

class UploadForwardCallBack implements YDNetWorkBase.YDNetCallBack {
    final FileUploader owner;

    UploadForwardCallBack(FileUploader owner) {
        this.owner = owner;
    }

    @Override
    public void onNetFinished(NetResult results) {
        owner.callback.onUploadFinished(results, owner.key);
    }
}
