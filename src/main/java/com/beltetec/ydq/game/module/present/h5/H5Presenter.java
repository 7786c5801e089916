/*
 * Opens URLs in the HTML5 activity only after a cross-domain configuration has been fetched. The
 * constructor starts the fetch. ConfigResponseListener stores the registry token and calls
 * onConfigReady, while ConfigErrorListener only clears fetching. loadUrl records the URL and
 * either opens it at once or triggers another fetch. The fetching, configReady and pendingOpen
 * flags carry this state between the calls and the two listeners.
 */
package com.beltetec.ydq.game.module.present.h5;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.beltetec.session.SessionManager;
import com.beltetec.session.UserInfo;
import com.beltetec.ydq.game.base.GameContext;
import com.beltetec.ydq.game.module.present.Presenter;
import com.beltetec.ydq.game.url.UrlBuilder;
import com.talsaro.common.net.YDNetWorkBase;

import java.io.UnsupportedEncodingException;

public class H5Presenter implements Presenter {
    GameContext context = null;

    /**
     * Package-visible so both listeners can clear it; while it is true fetchConfig sends nothing,
     * so at most one config request is in flight.
     */
    boolean fetching;
    private boolean configReady;

    private String url = null;
    private boolean pendingOpen = false;
    int crossDomainToken = -1;
    private RequestQueue queue;

    public H5Presenter(GameContext context) {
        if (context == null) {
            throw new IllegalArgumentException("YGCContext can't be null.");
        }
        this.context = context;
        init();
    }

    private void init() {
        fetchConfig();
    }

    private void fetchConfig() {
        if (!fetching) {
            fetching = true;
            if (queue == null) {
                queue = Volley.newRequestQueue(context.getContext());
            }
            UserInfo userInfo = SessionManager.getInstance().getUserInfo();
            // The request address is built from the current session user's platform id, so a
            // session user must exist whenever a fetch is made.
            String url = YDNetWorkBase.serverUrl(UrlBuilder.buildCrossDomainUrl(userInfo.getPlatId()));
            queue.add(new JsonArrayRequest(url,
                    new ConfigResponseListener(this), new ConfigErrorListener(this)));
        }
    }

    final void onConfigReady() {
        configReady = true;
        if (pendingOpen) {
            openPage();
        }
    }

    // ////////////////////////////////////////////////////////////
    // Interface Implementation
    // ////////////////////////////////////////////////////////////
    @Override
    public void release() {
        // ignore
    }

    @Override
    public void loadUrl(String url) {
        this.url = url;
        this.pendingOpen = true;
        // Only the last URL is kept: two loadUrl calls before the config arrives open just the
        // second one.
        if (configReady) {
            openPage();
        } else {
            fetchConfig();
        }
    }

    // ////////////////////////////////////////////////////////////
    // Service Calls
    // ////////////////////////////////////////////////////////////
    private void openPage() {
        UserInfo userInfo = SessionManager.getInstance().getUserInfo();
        try {
            // this.url is the caller's page, wrapped into a full index address with the user's
            // platform fields; an encoding failure is only logged and no page opens.
            String url = UrlBuilder.buildIndexUrl(userInfo.getPlatId(),
                    userInfo.getPlatOpenid(), userInfo.getPlatName(), this.url);
            YGCHTML5Activity.start(context.getContext(), url, crossDomainToken);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
