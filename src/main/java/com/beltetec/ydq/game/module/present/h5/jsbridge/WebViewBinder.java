/*
 * Process-wide registry that pairs each WebView with a WebViewSession holding its script bridges.
 * getInstance builds the singleton on the first call and afterwards switches it to the caller's
 * context. attachWebView finds or creates the view's session and reinstalls its bridges;
 * detachWebView tears them down and forgets the session. A single DownloadEventBridge per context
 * relays download events for all attached views.
 */
package com.beltetec.ydq.game.module.present.h5.jsbridge;

import android.webkit.WebView;

import com.beltetec.ydq.game.base.GameContext;

import java.util.ArrayList;
import java.util.List;

public class WebViewBinder {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile WebViewBinder instance = null;

    private GameContext context = null;
    private DownloadEventBridge bridge = null;
    private List sessions = null;

    private WebViewBinder(GameContext context) {
        this.context = context;
        this.bridge = new DownloadEventBridge(context);
        this.sessions = new ArrayList();
    }

    public static WebViewBinder getInstance(GameContext context) {
        if (instance == null) {
            synchronized (WebViewBinder.class) {
                if (instance == null) {
                    instance = new WebViewBinder(context);
                }
            }
        } else {
            // Only later calls go through setContext; the call that creates the instance uses its
            // context directly.
            instance.setContext(context);
        }

        return instance;
    }

    private void setContext(GameContext context) {
        if (this.context != context) {
            // A different context gets a new DownloadEventBridge subscribed to that context's bus.
            this.bridge = new DownloadEventBridge(context);
        }
        this.context = context;
    }

    private WebViewSession findSession(WebView wv) {
        for (Object session : sessions) {
            // Matching uses identity, so a session belongs only to that exact WebView object.
            if (((WebViewSession) session).getWebView() == wv) {
                return (WebViewSession) session;
            }
        }

        return null;
    }

    private boolean removeSession(WebView wv) {
        WebViewSession session = findSession(wv);

        if (session == null) {
            return false;
        } else {
            // Detach runs before removal, so the bridges are released even though the session then
            // leaves the list.
            session.detach();
            return sessions.remove(session);
        }
    }

    public void attachWebView(WebView wv) {
        if (wv == null) {
            return;
        }

        WebViewSession session = findSession(wv);

        if (session == null) {
            // Existing sessions keep the context they were created with; only new sessions use the
            // current one.
            session = new WebViewSession(context, wv);
            sessions.add(session);
        }

        // Attaching a view that is already known reinstalls its bridges, replacing the earlier
        // instances.
        session.attach();
    }

    public void detachWebView(WebView wv) {
        if (wv == null) {
            return;
        }

        removeSession(wv);
    }
}
