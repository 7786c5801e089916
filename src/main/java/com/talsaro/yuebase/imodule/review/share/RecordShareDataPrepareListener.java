/*
 * The prepareImp argument lets one listener tell which of several prepare calls has finished.
 */
package com.talsaro.yuebase.imodule.review.share;

import com.talsaro.common.net.NetResult;

/**
 * Result of IRecordShareDataPrepareImp.prepare.
 */
public interface RecordShareDataPrepareListener {
    void onPrepareFinished(IRecordShareDataPrepareImp prepareImp, NetResult result);
}
