/*
 * Carries one immutable RefreshType naming the single part of the home pager that the receiver of
 * this event should reload.
 */
package com.talsaro.sport.ui.event;

/**
 * EventBus event for the home pager: asks it to refresh one of its parts.
 */
public class EventHomePager {

    public enum RefreshType {
        /** the reward-helper count (a reward was drawn) */
        kSyncRewardHelper,
        /** the user's fitness plan */
        kSyncFitnessUserPlan,
        /** the ad bar of the home card list */
        kRefreshTabAdBar
    }

    public final RefreshType refreshType;

    public EventHomePager(RefreshType refreshType) {
        this.refreshType = refreshType;
    }
}
