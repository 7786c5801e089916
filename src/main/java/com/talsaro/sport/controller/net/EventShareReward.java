package com.talsaro.sport.controller.net;

/**
 * EventBus event: a share reward was drawn.
 */
public class EventShareReward {
}
