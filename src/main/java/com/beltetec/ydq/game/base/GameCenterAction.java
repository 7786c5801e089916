/*
 * Message-bus event for the game center: one factory builds the open action, which carries an
 * extra string as payload, and the other builds the destroy action with no payload. The private
 * constructor leaves these factories as the only way to create one.
 */
package com.beltetec.ydq.game.base;

import com.beltetec.framework.core.event.AppEvent;

public class GameCenterAction extends AppEvent {
    private String payload = null;

    private GameCenterAction(String action) {
        super(action);
    }

    /** Action打开游戏中心 */
    public static GameCenterAction openGameCenter(String extra) {
        GameCenterAction action = new GameCenterAction("ctxActionOpenGameCenter");
        action.payload = extra;
        return action;
    }

    /** Action销毁游戏中心 */
    public static GameCenterAction destroyGameCenter() {
        return new GameCenterAction("ctxActionDestoryGameCenter");
    }

    public String getPayload() {
        return payload;
    }
}
