/*
 * The callback a file URL request reports to, with the result and both URLs.
 */
package com.talsaro.sport.controller.net;

import com.talsaro.common.net.NetResult;

/**
 * Result of NetCommon.reqFileUrl: the file's original and thumbnail URLs (null on failure).
 */
public interface ReqFileUrlListener {
    void onReqFileUrlFinished(NetResult result, String origUrl, String thumbUrl);
}
