/*
 * Forwards a name and a parameter string from page script as a GameMessage, dispatched on the
 * game's message bus with the bridge itself as sender.
 */
package com.beltetec.ydq.game.module.present.h5.jsbridge;

import android.webkit.JavascriptInterface;

import com.beltetec.ydq.game.base.GameContext;
import com.beltetec.ydq.game.base.GameMessage;

public class MessageBridge extends JsBridgeBase {
    public MessageBridge(GameContext context) {
        super(context);
    }

    @Override
    public void release() {
    }

    @JavascriptInterface
    public void sendMessage(String name, String params) {
        GameMessage msg = GameMessage.createMessage(name, params);
        getContext().getMessageBus().dispatch(this, msg);
    }
}
