/*
 * Performs navigation commands on a WebView from a message queue. The view is reached through a
 * weak reference, so pending messages are dropped once it has been collected. Codes 1–6 perform
 * actions. Codes 1001–1003 answer queries by dispatching a JsNotifyEvent with payload "true" or
 * "false" and JSON parsing on, so page receivers get a boolean.
 */
package com.beltetec.ydq.game.module.present.h5.jsbridge;

import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;

import com.beltetec.ydq.game.base.GameContext;

import java.lang.ref.WeakReference;

class WebNavHandler extends Handler {

    private final WeakReference webViewRef;
    private final GameContext context;

    public WebNavHandler(WebView wv, GameContext context) {
        this.webViewRef = new WeakReference(wv);
        this.context = context;
    }

    @Override
    public void handleMessage(Message msg) {
        WebView wv = ((WebView) this.webViewRef.get());

        if (wv == null) {
            return;
        }

        switch (msg.what) {
            case 1:
                wv.goBack();
                break;
            case 2:
                wv.goForward();
                break;
            case 3:
                // obj must be an Integer here and a Boolean for code 4, as WebContainerBridge
                // supplies them; any other type makes the cast throw.
                wv.goBackOrForward((Integer) msg.obj);
                break;
            case 4:
                wv.clearCache((Boolean) msg.obj);
                break;
            case 5:
                wv.clearFormData();
                break;
            case 6:
                wv.clearHistory();
                break;
            case 1001:
                // The dispatch uses the handler as sender; script receives target
                // "reply_canGoBack" with d set to true or false.
                context.getMessageBus().dispatch(this,
                    JsNotifyEvent.create("reply_canGoBack", wv.canGoBack() ? "true" : "false", true));

                break;
            case 1002:
                context.getMessageBus().dispatch(this,
                    JsNotifyEvent.create("reply_canGoForward", wv.canGoForward() ? "true" : "false", true));

                break;
            case 1003:
                context.getMessageBus().dispatch(this,
                    JsNotifyEvent.create("reply_canGoBackOrForward",
                        wv.canGoBackOrForward((Integer) msg.obj) ? "true" : "false", true));

                break;
            // Unknown codes are ignored.
            default:
                break;
        }
    }
}
