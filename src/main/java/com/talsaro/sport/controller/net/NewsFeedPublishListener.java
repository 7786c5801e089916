/*
 * The callback a news feed publish reports its network result to.
 */
package com.talsaro.sport.controller.net;

import com.talsaro.common.net.NetResult;

/**
 * Result of NewsFeedPublisher.
 */
public interface NewsFeedPublishListener {
    void onFeedPublishFinished(NetResult result);
}
