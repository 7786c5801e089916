/*
 * Shows one web page in a GroupRunView that fills the activity. onCreate checks isValid and reads
 * the URL extra. It then sets the finish listener and lets the subclass register its local actions
 * on the view's web client through bindAdapter. Only after that does it load the page. The
 * activity closes when the view reports finish, and it clears the client's actions on destroy. The
 * callJavaScript helpers call into the page by loading a javascript: URL into the same web view.
 */
package com.talsaro.sport.ui.base;

import android.os.Bundle;

import com.talsaro.common.uibase.ActivityBase;
import com.talsaro.common.utils.StrUtil;
import com.talsaro.sport.main.GroupRunView;
import com.talsaro.sport.main.adapter.RunWebViewClient;

import org.json.JSONObject;

/**
 * 简单的Web页面
 */
public abstract class ActivitySimpleWebBase extends ActivityBase
        implements RunWebViewClient.LocalActionHandler, GroupRunView.OnFinishListener {

    private GroupRunView webContainer;
    public static final String EXTRA_URL = "url";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This check runs before any view is built, so a rejected launch leaves webContainer null;
        // onDestroy allows for that.
        if (!isValid()) {
            finish();
            return;
        }
        webContainer = new GroupRunView(this);
        setContentView(webContainer);
        final String url = getIntent().getStringExtra(EXTRA_URL);
        // A missing URL extra also finishes the activity, but only after the empty container has
        // been set as content.
        if (url == null) {
            finish();
            return;
        }
        // The listener and the subclass's actions are bound before loadUrl, so they are in place
        // when the page starts loading.
        bindFinishListener();
        bindAdapter(webContainer.getWebClient());
        webContainer.loadUrl(url);
    }

    public boolean isValid() {
        return true;
    }

    protected void bindFinishListener() {
        webContainer.setOnFinishListener(this);
    }

    @Override
    protected void onDestroy() {
        if (webContainer != null) {
            webContainer.getWebClient().clearActions();
        }
        super.onDestroy();
    }



    @Override
    public void onFinish() {
        finish();
    }

    protected abstract void bindAdapter(RunWebViewClient adapter);

    /**
     * 向JS传递参数，字符串拼接的时候，需要注意
     */
    protected void callJavaScriptVarargs(final String functionName, final Object... args) {
        final StringBuilder builder = new StringBuilder()
                .append("javascript:").append(functionName).append('(');
        boolean first = true;
        for (Object o : args) {
            if (!first) {
                builder.append(',');
            }
            first = false;
            // Strings are written as JSON string literals, so quotes and backslashes stay intact.
            // Other values use their string form, and null becomes the JS null. For example, fn
            // with ("a", 3) builds javascript:fn("a",3).
            if (o instanceof String) {
                builder.append(JSONObject.quote((String) o));
            }else {
                builder.append(o);
            }
        }
        builder.append(')');
        webContainer.getWebView().loadUrl(builder.toString());
    }

    protected void callJavaScriptWithArg(final String functionName, Object args) {
        final StringBuilder builder = new StringBuilder()
                .append("javascript:").append(functionName).append('(');
        // Uses the same quoting rule as the varargs form, but for one argument only.
        if (args instanceof String)
            builder.append(JSONObject.quote((String) args));
        else
            builder.append(args);
        builder.append(')');
        webContainer.getWebView().loadUrl(builder.toString());
    }

    protected void callJavaScript(String functionName) {
        webContainer.getWebView().loadUrl(StrUtil.linkObjects("javascript:", functionName, "()"));
    }
}
