/*
 * The callback a record feed publish reports its network result to.
 */
package com.talsaro.sport.controller.net;

import com.talsaro.common.net.NetResult;

/**
 * Result of RecordFeedPublisher.publish.
 */
public interface RecordFeedPublishListener {
    void onPublishFinished(NetResult result);
}
