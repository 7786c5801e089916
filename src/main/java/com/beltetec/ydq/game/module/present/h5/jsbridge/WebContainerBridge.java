/*
 * Exposes WebView navigation and cache control to page script. Calls arrive on the JavaScript
 * bridge thread and are turned into messages for WebNavHandler, which runs them on the thread it
 * was created on. The can-go queries return nothing here; they answer later through a "reply_..."
 * notification. Copy and close requests go onto the message bus as JsCopyMessage events for the
 * host to handle.
 */
package com.beltetec.ydq.game.module.present.h5.jsbridge;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.beltetec.ydq.game.base.GameContext;

public class WebContainerBridge extends JsBridgeBase {
    private WebNavHandler navHandler = null;

    public WebContainerBridge(GameContext context, WebView webView) {
        super(context);

        // The check sits after super because the superclass call must come first; the handler
        // needs a non-null view to reference.
        if (webView == null) {
            throw new IllegalArgumentException("Webview can't be null.");
        }

        this.navHandler = new WebNavHandler(webView, context);
    }

    @Override
    public void release() {
        // Only the handler reference is dropped; the WebView itself belongs to the session.
        this.navHandler = null;
    }

    /**
     * 是否可以后退
     */
    @JavascriptInterface
    public void canGoBack() {
        // The codes 1001–1003 are queries. Their answer reaches script receivers as target
        // "reply_canGoBack" and friends, and the codes must match the switch in WebNavHandler.
        navHandler.sendEmptyMessage(1001);
    }

    /**
     * 是否可以后退或前进指定的步数，这个值可以是正数
     * 也可以是负数，如果 steps 为负数标识后退，反之前进
     */
    @JavascriptInterface
    public void canGoBackOrForward(int steps) {
        // steps is boxed to an Integer that WebNavHandler unboxes; for example, -2 asks whether
        // two steps back exist.
        navHandler.sendMessage(navHandler.obtainMessage(1003, steps));
    }

    /**
     * 是否可以向前
     */
    @JavascriptInterface
    public void canGoForward() {
        navHandler.sendEmptyMessage(1002);
    }

    @JavascriptInterface
    public void clearCache(boolean ignoreDiskCache) {
        // The flag travels as a boxed Boolean in the message's obj field.
        navHandler.sendMessage(navHandler.obtainMessage(4, ignoreDiskCache));
    }

    @JavascriptInterface
    public void clearFormData() {
        navHandler.sendEmptyMessage(5);
    }

    @JavascriptInterface
    public void clearHistory() {
        navHandler.sendEmptyMessage(6);
    }

    /**
     * 设置剪贴板
     */
    @JavascriptInterface
    public void copyToClipboard(String text) {
        getContext().getMessageBus().dispatch(this, JsCopyMessage.createCopy(text));
    }

    /**
     * 关闭当前 Web View
     */
    @JavascriptInterface
    public void finish() {
        // Closing reuses JsCopyMessage with the "jsReqCloseBrowser" name; the host, not this
        // bridge, closes the view.
        getContext().getMessageBus().dispatch(this, JsCopyMessage.createClose());
    }

    /**
     * 当前 WebContainerBridge 的版本
     */
    @JavascriptInterface
    public String getVersion() {
        // A fixed string, independent of any build setting.
        return "1.0.0";
    }

    /**
     * 后退历史记录
     */
    @JavascriptInterface
    public void goBack() {
        navHandler.sendEmptyMessage(1);
    }


    /**
     * 前进或后退历史记录
     */
    @JavascriptInterface
    public void goBackOrForward(int steps) {
        navHandler.sendMessage(navHandler.obtainMessage(3, steps));
    }


    /**
     * 同 goBack , 前进历史记录
     */
    @JavascriptInterface
    public void goForward() {
        navHandler.sendEmptyMessage(2);
    }
}
