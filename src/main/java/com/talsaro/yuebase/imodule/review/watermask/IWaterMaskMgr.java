/*
 * needPrepare and tryPrepare work per business type and tryPrepare answers through a
 * PrepareListener; trySync gives no answer to its caller.
 */
package com.talsaro.yuebase.imodule.review.watermask;

/**
 * Watermark resources of the record review module, per business type (2 step, 5 fitness video...).
 */
public interface IWaterMaskMgr {
    /**
     * Refreshes the watermark list from the server.
     */
    void trySync();

    /**
     * Whether the resources of the type still have to be downloaded before use.
     */
    boolean needPrepare(int businessType);

    void tryPrepare(int businessType, PrepareListener listener);
}
