/*
 * Wraps a UserRank as an Event so a personal rank update can be passed along, and the rank is
 * fixed when the object is built.
 */
package com.talsaro.yuebase.controller.account;

import com.talsaro.yuebase.controller.account.rank.UserRank;
import com.talsaro.yuebase.controller.event.Event;

/**
 * 个人排名信息更新的消息。
 */
public class EventUserRankInfoUpdate extends Event {
    public final UserRank rankInfo;

    public EventUserRankInfoUpdate(UserRank userRank) {
        this.rankInfo = userRank;
    }
}
