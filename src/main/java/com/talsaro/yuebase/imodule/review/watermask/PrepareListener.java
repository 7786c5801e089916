/*
 * Only a NetResult comes back, so the listener cannot tell which business type it was for.
 */
package com.talsaro.yuebase.imodule.review.watermask;

import com.talsaro.common.net.NetResult;

/**
 * Result of IWaterMaskMgr.tryPrepare.
 */
public interface PrepareListener {
    void onPrepareFinished(NetResult result);
}
