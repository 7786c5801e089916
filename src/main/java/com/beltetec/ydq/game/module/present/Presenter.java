/*
 * Contract for a component that opens a URL and can later be released.
 */
package com.beltetec.ydq.game.module.present;

/**
 * 业务处理组件
 */
public interface Presenter {
    void release();

    void loadUrl(String url);
}
