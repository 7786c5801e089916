/*
 * An event type that adds nothing of its own to Event.
 */
package com.talsaro.sport.controller.account;

import com.talsaro.yuebase.controller.event.Event;

public class MsgLoginInfo extends Event{
}
