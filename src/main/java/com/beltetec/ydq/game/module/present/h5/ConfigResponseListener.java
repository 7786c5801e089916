/*
 * Takes the domain list returned as a JSON array, stores it in DomainRegistry and keeps the
 * returned token on the presenter. It then calls onConfigReady so any URL waiting for the config
 * opens.
 */
package com.beltetec.ydq.game.module.present.h5;

import com.android.volley.Response;
import com.beltetec.ydq.game.url.DomainRegistry;

import org.json.JSONArray;

// ////////////////////////////////////////////////////////////
// Interface Implementation
// ////////////////////////////////////////////////////////////
class ConfigResponseListener implements Response.Listener<JSONArray> {
    final H5Presenter presenter;

    ConfigResponseListener(H5Presenter presenter) {
        this.presenter = presenter;
    }

    // ////////////////////////////////////////////////////////////
    // Callback Functions
    // ////////////////////////////////////////////////////////////
    @Override
    public void onResponse(JSONArray response) {
        presenter.fetching = false;
        // The token is later passed to the activity, which fetches the list back with
        // DomainRegistry.get; the activity treats -1 as meaning no list.
        presenter.crossDomainToken = DomainRegistry.addDomains(response);
        presenter.onConfigReady();
    }
}
