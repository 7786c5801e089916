/*
 * Lets page script register global callback names and delivers bus notifications to them. The
 * three register methods edit the receiver list and rebuild a script template. The first receiver
 * subscribes a NotifyListener to "jsNotify", and an empty list unsubscribes it again. Each
 * notification then goes through evaluateCallback, which escapes the payload, fills in the
 * template, and posts the script to JsHandler.
 */
package com.beltetec.ydq.game.module.present.h5.jsbridge;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.beltetec.framework.core.helper.EventSubscriber;
import com.beltetec.ydq.game.base.GameContext;

import java.util.ArrayList;
import java.util.List;

public class NotifyBridge extends JsBridgeBase {
    private WebView webView = null;

    private String jsTemplate = null;
    /**
     * Holds receiver names as strings; edits synchronize on the list itself.
     */
    private List receivers = null;
    private EventSubscriber eventBus = null;
    private JsHandler handler = null;

    public NotifyBridge(GameContext context, WebView webView) {
        super(context);

        this.webView = webView;
        this.receivers = new ArrayList();
        this.handler = new JsHandler(webView);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    final void evaluateCallback(String targetName, String payload, boolean parseJson) {
        // A null template means there are no receivers, so the notification is dropped; after
        // release the view is null and the call also returns.
        if (webView == null || jsTemplate == null) {
            return;
        }

        // 转义后作为 JS 字符串字面量传入
        String jsCode;

        // Backslashes are doubled before quotes are escaped, otherwise the backslash added before
        // each quote would be doubled too; for example a"b\c becomes a\"b\\c.
        jsCode = payload.replace("\\", "\\\\").replace("\"", "\\\"");
        jsCode = String.format(this.jsTemplate, targetName, jsCode, parseJson ? "true" :
                "false");

        // The script is handed to JsHandler rather than run here, so it executes on the handler's
        // thread instead of the caller's.
        Message msg = handler.obtainMessage();
        msg.what = 1;
        msg.obj = jsCode;
        handler.sendMessage(msg);
    }

    /**
     * Subscribes lazily, so no bus listener exists while no receiver is registered.
     */
    private void ensureListener() {
        if (eventBus == null) {
            eventBus = new EventSubscriber(getContext().getMessageBus(), this);
            eventBus.register("jsNotify", new NotifyListener(this));
        }
    }

    private void removeListener() {
        if (eventBus != null) {
            eventBus.unregisterAll();
            eventBus = null;
        }
    }

    private void rebuildScript() {
        // When the last receiver is gone, both the template and the bus subscription are removed.
        if (receivers.size() == 0) {
            jsTemplate = null;
            removeListener();

            return;
        }

        ensureListener();

        StringBuilder buffer = new StringBuilder();

        for (Object recv : receivers) {
            // Each receiver is called with itself as this and the arguments (m, d); receivers "A"
            // and "B" give A.call(A, m, d);B.call(B, m, d);
            buffer.append(String.format("%1$s.call(%1$s, m, d);", recv));
        }

        // The doubled %% survive this format as %1$s, %2$s and %3$s, so the result is itself a
        // template for evaluateCallback. For example, target "download_start" with a JSON payload
        // and parseJson true calls each receiver with m="download_start" and d set to the parsed
        // object.
        jsTemplate = String
            .format("(function(m, p, o){var d=o?JSON.parse(p):p;%s})(\"%%1$s\", \"%%2$s\", %%3$s);",
                buffer.toString());
    }

    @Override
    public void release() {
        // Unsubscribing first stops new notifications before the handler and view are cleared.
        removeListener();

        handler = null;
        webView = null;
    }

    @JavascriptInterface
    public void registerReceiver(String name) {
        // After release the view is null, so registration is ignored.
        if (webView == null || name == null || name.length() == 0) {
            return;
        }

        synchronized (receivers) {
            // Duplicates are ignored, so a receiver is called at most once per notification.
            if (receivers.contains(name)) {
                return;
            }

            receivers.add(name);
        }

        rebuildScript();
    }

    @JavascriptInterface
    public void removeAllRegister() {
        synchronized (receivers) {
            receivers.clear();
        }

        // Rebuilding with an empty list clears the template and drops the bus listener.
        rebuildScript();
    }

    @JavascriptInterface
    public void unRegisterReceiver(String name) {
        if (webView == null || name == null || name.length() == 0) {
            return;
        }

        synchronized (receivers) {
            if (!receivers.contains(name)) {
                return;
            }

            receivers.remove(name);
        }

        rebuildScript();
    }
}
