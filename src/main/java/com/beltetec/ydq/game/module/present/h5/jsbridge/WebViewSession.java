/*
 * Owns the bridge objects installed on one WebView under their script-visible names. attach always
 * removes any earlier bridges before installing fresh ones, so repeated attaches do not stack
 * instances. detach releases the bridges and nulls every field, which ends the session;
 * WebViewBinder drops it from its list right after.
 */
package com.beltetec.ydq.game.module.present.h5.jsbridge;

import android.annotation.TargetApi;
import android.os.Build;
import android.webkit.WebView;

import com.beltetec.ydq.game.base.GameContext;

import java.util.HashMap;
import java.util.Map;

class WebViewSession {
    GameContext context = null;
    WebView webView = null;

    Map interfaces = null;

    public WebViewSession(GameContext context, WebView webView) {
        this.context = context;
        this.webView = webView;
        this.interfaces = new HashMap();
    }

    private void registerInterfaces() {
        // The map keys become global object names in page script, for example
        // YDQNotifyCenter.registerReceiver(...).
        interfaces.put("YDQGameDownload", new DownloadBridge(context));
        interfaces.put("YDQGameServices", new ApkBridge(context));
        interfaces.put("YDQGameModelService", new ModelBridge(context));
        interfaces.put("YDQMessageService", new MessageBridge(context));
        interfaces.put("YDQNotifyCenter", new NotifyBridge(context, webView));
        interfaces.put("YDQWebContainer", new WebContainerBridge(context, webView));

        // Below JELLY_BEAN_MR1 the bridges are created but never added to the view; they are still
        // released on the next unregister.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return;
        }

        // Installation order follows HashMap iteration and is not fixed.
        for (Object obj : interfaces.entrySet()) {
            Map.Entry<String, JsBridgeBase> entry = (Map.Entry<String, JsBridgeBase>) obj;
            webView.addJavascriptInterface(entry.getValue(), entry.getKey());
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void unregisterInterfaces() {
        if (interfaces.size() == 0) {
            return;
        }

        for (Object o : interfaces.entrySet()) {
            Map.Entry<String, JsBridgeBase> entry = (Map.Entry<String, JsBridgeBase>) o;

            // removeJavascriptInterface exists from Honeycomb onward, but release runs on every
            // version.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                webView.removeJavascriptInterface(entry.getKey());
            }

            entry.getValue().release();
        }

        // Clearing the map, rather than replacing it, lets registerInterfaces refill it on the
        // next attach.
        interfaces.clear();
    }

    public void attach() {
        unregisterInterfaces();
        registerInterfaces();
    }

    public void detach() {
        unregisterInterfaces();
        // With interfaces set to null, the session cannot be attached again.
        interfaces = null;
        webView = null;
        context = null;
    }

    public WebView getWebView() {
        return webView;
    }
}
