/*
 * Handles a failed domain-configuration request from H5Presenter by clearing its fetching flag and
 * showing a short toast chosen by the Volley error type. No retry is made here; the next loadUrl
 * call starts a new fetch. The order of the instanceof checks decides which text each error gets.
 */
package com.beltetec.ydq.game.module.present.h5;

import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

class ConfigErrorListener
        implements Response.ErrorListener {
    /**
     * User-facing texts, one per group of error types below.
     */
    private static final String EXCEPTION_NETWORK = "网络连接失败，请检查您的网络连接。";
    private static final String EXCEPTION_AUTH = "登陆验证失败，请稍后再试。";
    private static final String EXCEPTION_SERVER = "很抱歉，服务器正在维护，请稍后再试。";
    private static final String EXCEPTION_NETWORK_UNREACHABLE = "网络出现异常，请检查您的网络。";
    private static final String EXCEPTION_UNKNOWN = "未知异常，请联系客服处理！";
    final H5Presenter presenter;

    ConfigErrorListener(H5Presenter presenter) {
        this.presenter = presenter;
    }

    // ////////////////////////////////////////////////////////////
    // Interface Implementation
    // ////////////////////////////////////////////////////////////
    @Override
    public void onErrorResponse(VolleyError error) {
        // Clearing fetching lets the next loadUrl send a new request; pendingOpen stays set, so
        // the waiting URL still opens once a later fetch succeeds.
        presenter.fetching = false;
        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
            Toast.makeText(presenter.context.getContext(), EXCEPTION_NETWORK, Toast.LENGTH_SHORT).show();
        } else if (error instanceof AuthFailureError) {
            Toast.makeText(presenter.context.getContext(), EXCEPTION_AUTH, Toast.LENGTH_SHORT).show();
        } else if (error instanceof ServerError || error instanceof ParseError) {
            Toast.makeText(presenter.context.getContext(), EXCEPTION_SERVER, Toast.LENGTH_SHORT).show();
        } else if (error instanceof NetworkError) {
            Toast.makeText(presenter.context.getContext(), EXCEPTION_NETWORK_UNREACHABLE, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(presenter.context.getContext(), EXCEPTION_UNKNOWN, Toast.LENGTH_SHORT).show();
        }
    }
}
