/*
 * Static helpers that build a parameter Bundle and start a Tencent SDK share through TencentAuth's
 * single Tencent instance. Each one puts a ShareUiListener into TencentAuth.sWaitListener before
 * the SDK call, because TencentAuth.onActivityResult delivers results to whatever listener that
 * field holds. A share therefore replaces any pending login or share listener. Outcomes reach the
 * caller's IShareCallback through ShareUiListener.
 */
package com.talsaro.open.tencent;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.talsaro.openutils.IShareCallback;
import com.talsaro.openutils.ShareUrlResBase;
import com.talsaro.openutils.YDOpen;

import java.util.ArrayList;

public class TencentShare {

    /**
     * Forwards the three SDK outcomes to the IShareCallback unchanged; the callback must be
     * non-null.
     */
    public static class ShareUiListener implements IUiListener {

        IShareCallback callback;

        ShareUiListener(IShareCallback cb) {
            callback = cb;
        }

        @Override
        public void onComplete(Object o) {
            callback.onSuccess();
        }

        @Override
        public void onError(UiError uiError) {
            callback.onError(uiError.errorMessage);
        }

        @Override
        public void onCancel() {
            callback.onCancel();
        }
    }


    public static void shareToQzone(Activity activity, ShareUrlResBase res, IShareCallback callback) {
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", res.title);
        params.putString("summary", res.summary);
        params.putString("targetUrl", res.url);
        ArrayList<String> image_urls = new ArrayList<>();
        // A single-entry imageUrl list is sent even when res.imageUrl is null or empty.
        image_urls.add(res.imageUrl);
        params.putStringArrayList("imageUrl", image_urls);

        TencentAuth.instance().sWaitListener = new ShareUiListener(callback);
        TencentAuth.instance().tencent.shareToQzone(activity, params, TencentAuth.instance().sWaitListener);
        // The thumbnail is released right after the SDK call returns, since none of the bundle's
        // parameters use it.
        if (res.thumbnail != null) res.thumbnail.release();
    }

    public static void shareToQQSession(Activity activity, ShareUrlResBase res, IShareCallback callback) {
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", res.title);
        params.putString("summary", res.summary);
        // Unlike shareToQzone, targetUrl and imageUrl are put only when non-empty, so the keys are
        // absent otherwise.
        if (!TextUtils.isEmpty(res.url))
            params.putString("targetUrl", res.url);
        if (!TextUtils.isEmpty(res.imageUrl))
            params.putString("imageUrl", res.imageUrl);
        params.putString("appName", YDOpen.instance().openConfig().appName());

        TencentAuth.instance().sWaitListener = new ShareUiListener(callback);
        TencentAuth.instance().tencent.shareToQQ(activity, params, TencentAuth.instance().sWaitListener);
        if (res.thumbnail != null) res.thumbnail.release();
    }

    /**
     * Sends a local file path under imageLocalUrl with req_type 5 instead of 1; there is no
     * thumbnail to release.
     */
    public static void shareImageToQQSession(Activity activity, String imagePath, IShareCallback callback) {
        final Bundle params = new Bundle();
        params.putInt("req_type", 5);
        params.putString("appName", YDOpen.instance().openConfig().appName());
        params.putString("imageLocalUrl", imagePath);

        TencentAuth.instance().sWaitListener = new ShareUiListener(callback);
        TencentAuth.instance().tencent.shareToQQ(activity, params, TencentAuth.instance().sWaitListener);
    }


}
