/*
 * Five constants, one per selectable tab; their ordinals follow the declaration order.
 */
package com.talsaro.sport.main.view2;

/**
 * @brief 首页Tabhost选中的状态~!
 */
public enum TabSelectedType {
    kTypeTalsaro, kTypeChallenge, kTypeDiscovery, kTypeCircle, kTypeMine
}
