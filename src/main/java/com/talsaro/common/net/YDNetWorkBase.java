/*
 * Every request form goes through buildRequest, which applies progressUrl and the "rejoice.server"
 * rewrite, runs progressRequestParams for internal requests, and builds a form body, a query or
 * the given multipart body. sendForResult enqueues the request with a ResultCallback, which uses
 * resultOf to turn okhttp's answer into a NetResult, and deliver hands it to the main handler;
 * internal results pass through progressResponse there. asyncDo bypasses NetResult and passes
 * okhttp's own Callback straight through. syncPostInternal runs the same steps on the caller's
 * thread. Hooks run on whatever thread reaches them.
 */
package com.talsaro.common.net;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The network base: one instance per app (the one built last registers itself as netWork()).
 * "Internal" requests go to the app's own servers and pass through progressRequestParams and
 * progressResponse, where a subclass adds its common fields and reacts to session codes; the plain
 * forms send the params as given. Results reach a YDNetCallBack on the main thread; a null callback
 * is allowed. A cancelled call reports nothing.
 *
 * When the system property "rejoice.server" holds a base URL (the server stand-in's), every
 * request is sent there instead: scheme, host and port are replaced, path and query kept.
 */
public abstract class YDNetWorkBase {

    /**
     * Read on every request, so setting or clearing the property takes effect from the next
     * request on.
     */
    private static final String kServerProperty = "rejoice.server";

    /**
     * Set by the constructor, so each new instance replaces the previous one; null until a
     * subclass is built.
     */
    private static YDNetWorkBase sNetWork;

    public static YDNetWorkBase netWork() {
        return sNetWork;
    }

    public interface YDNetCallBack {
        void onNetFinished(NetResult result);
    }

    public enum HttpMethod {
        kHttpGet,
        kHttpPost
    }

    /**
     * Protected and not final, so a subclass may swap in a configured client; each request uses
     * whatever client is set when it is sent.
     */
    protected OkHttpClient httpClient;
    private final Handler handler;

    protected YDNetWorkBase() {
        httpClient = new OkHttpClient();
        handler = new Handler(Looper.getMainLooper());
        sNetWork = this;
    }

    /**
     * The main-thread handler results are delivered on.
     */
    public Handler getHandler() {
        return handler;
    }

    /**
     * Always true here, so the not-connected branches run only when a subclass overrides this.
     */
    public boolean isNetConnected() {
        return true;
    }

    public boolean isIllegalUrl(String url) {
        return TextUtils.isEmpty(url) || HttpUrl.parse(url) == null;
    }

    // ---- hooks for the app's own network layer

    protected void progressRequestBuilder(Request.Builder builder) {
    }

    /**
     * Called only for internal requests, with the URL from progressUrl and a params map (never
     * null) that it can change in place; it runs on the sending thread before the request is
     * built.
     */
    protected void progressRequestParams(String url, YDHttpParams params) {
    }

    /**
     * Asynchronous requests call this on the main thread, for internal results only; local
     * no-network and illegal-URL results skip it. syncPostInternal calls it on the caller's thread
     * for every result it gets after sending.
     */
    protected void progressResponse(NetResult result) {
    }

    /**
     * Applied first: its result is what gets validated, rewritten for the server and passed to
     * progressRequestParams, while the other hooks receive the original URL.
     */
    protected String progressUrl(String url) {
        return url;
    }

    /**
     * Receives the raw body of every successful HTTP response before it is parsed, on okhttp's
     * thread for asynchronous calls.
     */
    protected void onResponsePrint(String body, String url) {
    }

    /**
     * Called for illegal URLs, non-2xx responses and transport failures, but never for no network;
     * for asynchronous calls it may run on okhttp's thread.
     */
    protected void onError(String url) {
    }

    // ---- request forms

    /**
     * POST to the app's servers, with the common fields and signature added by progressRequestParams.
     */
    public Call asyncPostInternal(String url, YDHttpParams params, YDNetCallBack callback) {
        return sendForResult(HttpMethod.kHttpPost, url, params, true, null, callback);
    }

    /**
     * Plain POST: the params are sent as given.
     */
    public Call asyncPost(String url, YDHttpParams params, YDNetCallBack callback) {
        return sendForResult(HttpMethod.kHttpPost, url, params, false, null, callback);
    }

    /**
     * Plain GET; the params are added to the query.
     */
    public Call asyncGet(String url, YDHttpParams params, YDNetCallBack callback) {
        // With null params the URL's own query is sent unchanged.
        return sendForResult(HttpMethod.kHttpGet, url, params, false, null, callback);
    }

    /**
     * Synchronous internal POST, for callers already off the main thread.
     */
    public NetResult syncPostInternal(String url, YDHttpParams params) {
        // Same order as the asynchronous path, but without any cancel handling; the result comes
        // back on the caller's thread.
        if (!isNetConnected()) {
            return NetResult.netUnConnected();
        }
        Request request = buildRequest(HttpMethod.kHttpPost, url, params, true, null, null);
        if (request == null) {
            return illegalUrlResult(url);
        }
        NetResult result;
        try {
            // resultOf closes the response, and an IOException raised while reading the body lands
            // in the catch below.
            result = resultOf(httpClient.newCall(request).execute(), url);
        } catch (IOException e) {
            onError(url);
            result = NetResult.netResultForRequest(e);
        }
        // Runs for failed requests too; the no-network and illegal-URL results returned earlier
        // skip it.
        progressResponse(result);
        return result;
    }

    /**
     * Multipart POST of params plus one file, sent in the part fieldName with the given file name;
     * fileType is the part's media type (none when it is not one, as for "file").
     */
    public Call asyncPostFile(String url, YDHttpParams params, String fileType, File file, String fieldName,
                              String fileName, YDNetCallBack callback) {
        // Null values are left out, as in the form and query builders.
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    body.addFormDataPart(entry.getKey(), entry.getValue());
                }
            }
        }
        body.addFormDataPart(fieldName, fileName, RequestBody.create(MediaType.parse(fileType), file));
        // The multipart body is passed with null params and internal false, so buildRequest sends
        // it as is and adds no common fields.
        return sendForResult(HttpMethod.kHttpPost, url, null, false, body.build(), callback);
    }

    /**
     * Multipart POST of the form fields in formDatas plus one file (as an upload service expects).
     */
    public Call asyncPostFile(String url, JSONObject formDatas, String fieldName, File file, String fileName,
                              YDNetCallBack callback) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (formDatas != null) {
            Iterator<String> keys = formDatas.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Each value is sent as its optString text, so a nested object arrives as its JSON
                // text.
                body.addFormDataPart(key, formDatas.optString(key));
            }
        }
        // The file part is always sent as application/octet-stream.
        body.addFormDataPart(fieldName, fileName,
                RequestBody.create(MediaType.parse("application/octet-stream"), file));
        return sendForResult(HttpMethod.kHttpPost, url, null, false, body.build(), callback);
    }

    /**
     * The general form: okhttp's callback is called as is, on okhttp's thread. internal adds the
     * common fields (progressRequestParams). Returns null when nothing is sent (no network or an
     * illegal URL); the callback's onFailure then gets a null call.
     */
    public Call asyncDo(HttpMethod method, String url, YDHttpParams params, boolean internal,
                        Map<String, String> headers, Callback callback) {
        if (!isNetConnected()) {
            // The failure is posted to the main handler, while a request that was actually sent
            // calls back on okhttp's thread.
            failLater(callback, new IOException("network not connected"));
            return null;
        }
        Request request = buildRequest(method, url, params, internal, headers, null);
        if (request == null) {
            onError(url);
            failLater(callback, new IOException("illegal url: " + url));
            return null;
        }
        Call call = httpClient.newCall(request);
        // This form does not filter cancellation the way ResultCallback does, so the caller's
        // callback sees okhttp's report of a cancelled call.
        call.enqueue(callback);
        return call;
    }

    // ---- internals

    private Call sendForResult(HttpMethod method, String url, YDHttpParams params, boolean internal,
                               RequestBody body, YDNetCallBack callback) {
        if (!isNetConnected()) {
            // Reported with internal false, so progressResponse does not see local failures;
            // delivery is still posted and never runs inside this call.
            deliver(NetResult.netUnConnected(), false, callback);
            return null;
        }
        Request request = buildRequest(method, url, params, internal, null, body);
        if (request == null) {
            deliver(illegalUrlResult(url), false, callback);
            return null;
        }
        Call call = httpClient.newCall(request);
        // The callback keeps the original URL, not the one from progressUrl, for onError and
        // onResponsePrint.
        call.enqueue(new ResultCallback(url, internal, callback));
        return call;
    }

    /**
     * null for an illegal URL. A given body is sent as is; otherwise the params make the form body
     * (POST) or the query (GET).
     */
    private Request buildRequest(HttpMethod method, String url, YDHttpParams params, boolean internal,
                                 Map<String, String> headers, RequestBody body) {
        String finalUrl = progressUrl(url);
        // The processed URL is validated before the rewrite, and the rewritten URL is parsed
        // again.
        HttpUrl httpUrl = isIllegalUrl(finalUrl) ? null : HttpUrl.parse(serverUrl(finalUrl));
        if (httpUrl == null) {
            return null;
        }
        if (params == null) {
            // An empty map is created so progressRequestParams always has one to add to.
            params = new YDHttpParams();
        }
        if (internal) {
            // Runs before the body is chosen; when a body is given, the params map is not used
            // below.
            progressRequestParams(finalUrl, params);
        }

        Request.Builder builder = new Request.Builder();
        if (body != null) {
            // A given body is always sent as a POST, whatever the method argument says.
            builder.url(httpUrl).post(body);
        } else if (method == HttpMethod.kHttpGet) {
            HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    // Null values are skipped and the URL's existing query is kept: {a="1",
                    // b=null} only appends a=1.
                    urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
                }
            }
            builder.url(urlBuilder.build()).get();
        } else {
            // A URL-encoded form body built from the non-null params.
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    form.add(entry.getKey(), entry.getValue());
                }
            }
            builder.url(httpUrl).post(form.build());
        }
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                // addHeader appends, so a name already present gets a second value rather than
                // replacing the first.
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        // Runs last, so the hook sees the final URL, method and body and can add or override
        // headers.
        progressRequestBuilder(builder);
        return builder.build();
    }

    /**
     * The URL actually requested: the app's URL, or the same path and query on the server named by
     * the "rejoice.server" property.
     */
    public static String serverUrl(String url) {
        // With the property set to an http base on port 8080 and a request to an https URL with
        // path /v1/login?x=1, the result is http on that host and port with the same path and
        // query; a base without a port uses its scheme's default port.
        String server = System.getProperty(kServerProperty);
        if (TextUtils.isEmpty(server)) {
            return url;
        }
        HttpUrl target = HttpUrl.parse(server);
        HttpUrl source = HttpUrl.parse(url);
        // If either the property or the URL cannot be parsed, the original URL is returned
        // unchanged.
        if (target == null || source == null) {
            return url;
        }
        return source.newBuilder()
                .scheme(target.scheme())
                .host(target.host())
                .port(target.port())
                .build()
                .toString();
    }

    private NetResult resultOf(Response response, String url) throws IOException {
        try {
            if (!response.isSuccessful()) {
                onError(url);
                // For a non-2xx response the code is the HTTP status, such as 404, and the message
                // is its reason phrase, with no body; these codes share space with the server's
                // own "code" values.
                return new NetResult(response.code(), response.message());
            }
            // Reads the whole body as text; an IOException here reaches the caller after finally
            // has closed the response.
            String body = response.body().string();
            onResponsePrint(body, url);
            return NetResult.resultForBody(body);
        } finally {
            // Closing on every path frees the connection for reuse.
            response.close();
        }
    }

    private NetResult illegalUrlResult(String url) {
        onError(url);
        return NetResult.netResultForRequest(new IOException("illegal url: " + url));
    }

    private void failLater(final Callback callback, final IOException e) {
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // There is no Call because nothing was sent.
                    callback.onFailure(null, e);
                }
            });
        }
    }

    private void deliver(final NetResult result, final boolean internal, final YDNetCallBack callback) {
        // Always posted, even from the main thread, so the callback never runs inside the caller's
        // own call.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (internal) {
                    progressResponse(result);
                }
                if (callback != null) {
                    callback.onNetFinished(result);
                }
            }
        });
    }

    /**
     * Turns okhttp's answer into a NetResult and hands it to the main thread.
     */
    private class ResultCallback implements Callback {
        final String url;
        final boolean internal;
        final YDNetCallBack callback;

        ResultCallback(String url, boolean internal, YDNetCallBack callback) {
            this.url = url;
            this.internal = internal;
            this.callback = callback;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            // A cancelled call reports nothing and does not trigger onError.
            if (call.isCanceled()) {
                return;
            }
            onError(url);
            deliver(NetResult.netResultForRequest(e), internal, callback);
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            NetResult result;
            try {
                result = resultOf(response, url);
            } catch (IOException e) {
                // Reading the body of a call cancelled mid-read fails, and that failure is dropped
                // silently.
                if (call.isCanceled()) {
                    return;
                }
                onError(url);
                result = NetResult.netResultForRequest(e);
            }
            // Checked again after parsing: a call cancelled while its body was being read delivers
            // nothing, even when the body parsed.
            if (call.isCanceled()) {
                return;
            }
            deliver(result, internal, callback);
        }
    }
}
