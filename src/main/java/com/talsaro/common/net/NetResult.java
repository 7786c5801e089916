/*
 * An immutable code, message and optional JSON body. The factories cover success, no network and a
 * failed request, and resultForBody turns a reply text into a result.
 */
package com.talsaro.common.net;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * The outcome of one request. A server reply is flat: "code", "msg" and the payload sit at the top
 * level, so data() is the whole reply body. code 0 means success; results made on this side (no
 * network, a failed request, a local error code) carry no body and data() is null.
 */
public class NetResult {

    /** No network: nothing was sent. */
    private static final int kCodeNetUnConnected = -102;
    /** The request failed on the way (connect, read, write, or an unreadable reply). */
    private static final int kCodeRequestFailed = -52;

    private final int code;
    private final String msg;
    private final JSONObject data;

    public NetResult(int code) {
        this(code, null);
    }

    public NetResult(int code, String msg) {
        this(code, msg, null);
    }

    private NetResult(int code, String msg, JSONObject data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public boolean ok() {
        return code == 0;
    }

    public int code() {
        return code;
    }

    public String msg() {
        return msg;
    }

    public JSONObject data() {
        return data;
    }

    /**
     * Code 0, with no message and no body.
     */
    public static NetResult sussRes() {
        return new NetResult(0);
    }

    public static NetResult netUnConnected() {
        return new NetResult(kCodeNetUnConnected, "网络未连接，请检查您的网络");
    }

    /**
     * The exception is not kept, so every transport failure gives the same code and message.
     */
    public static NetResult netResultForRequest(IOException e) {
        return new NetResult(kCodeRequestFailed, "网络连接异常，请稍后重试");
    }

    /**
     * Builds the result of a reply body; a body that is not a JSON object counts as a failed request.
     */
    static NetResult resultForBody(String body) {
        try {
            JSONObject json = new JSONObject(body);
            // A reply without "code" counts as success, because optInt defaults to 0, and a
            // missing "msg" becomes "": {"code":3,"msg":"x"} gives code 3 and ok() false.
            return new NetResult(json.optInt("code", 0), json.optString("msg"), json);
        } catch (JSONException e) {
            // Wrapping the parse error in an IOException sends it down the same failed-request
            // path as a transport error.
            return netResultForRequest(new IOException(e));
        }
    }

    @Override
    public String toString() {
        return "NetResult [code=" + code + ", msg=" + msg + ", data=" + data + "]";
    }
}
