package com.talsaro.open.hardware.support.net;

/**
 * 网络请求call，实现取消功能
 *
 */
public interface NetCall {
    /**
     * 取消这个网络请求
     */
    void cancel();
}
