/*
 * Bus events for the callback: createMessage tags the event "ygcMessage", which the context's
 * listener forwards with its action and data. createToastMessage tags it "ygcToastMessage", puts
 * the text in action and leaves data null.
 */
package com.beltetec.ydq.game.base;

import com.beltetec.framework.core.event.AppEvent;

public class GameMessage extends AppEvent {
    private String action;
    private String data;

    private GameMessage(String what) {
        super(what);
    }

    /** 创建操作 */
    public static final GameMessage createMessage(String action, String data) {
        GameMessage message = new GameMessage("ygcMessage");
        message.action = action;
        message.data = data;
        return message;
    }

    /** 创建Toast消息 */
    public static final GameMessage createToastMessage(String message) {
        GameMessage event = new GameMessage("ygcToastMessage");
        event.action = message;
        return event;
    }

    public String getAction() {
        return action;
    }

    public String getData() {
        return data;
    }
}
