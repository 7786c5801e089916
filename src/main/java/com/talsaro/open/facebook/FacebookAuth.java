/*
 * Wraps the Facebook SDK for login, link and photo sharing and app invites behind the IOpenAuth
 * interface, as a lazily created singleton. The constructor builds one CallbackManager and
 * registers with YDOpen, so activity results routed here go to that manager, which serves both the
 * login flow and every share dialog opened here. tryAuth stores the caller's listener, and this
 * class, as a FacebookCallback of LoginResult, forwards onSuccess, onCancel and onError to it.
 * Share calls wrap the caller's IShareCallback in FacebookShareCallback, which releases any
 * attached bitmap once the dialog reports.
 */
package com.talsaro.open.facebook;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.ShareDialog;
import com.talsaro.common.bitmap.NEBitmap;
import com.talsaro.openutils.IHandleActivityResult;
import com.talsaro.openutils.IOpenAuth;
import com.talsaro.openutils.IOpenAuthListener;
import com.talsaro.openutils.IShareCallback;
import com.talsaro.openutils.YDOpen;

import java.util.Arrays;

public class FacebookAuth extends IOpenAuth implements FacebookCallback<LoginResult>, IHandleActivityResult {

    /**
     * When getPackageInfo finds the package named here, the url is wrapped in an fb facewebmodal
     * URI; when the lookup throws NameNotFoundException the plain url is used instead. Either way
     * an ACTION_VIEW intent is returned, and the url is appended as-is without encoding.
     */
    public static Intent newFacebookIntent(PackageManager pm, String url) {
        Uri uri = null;
        try {
            pm.getPackageInfo("com.facebook.katana", 0);
            uri = Uri.parse("fb://facewebmodal/f?href=" + url);
        } catch (PackageManager.NameNotFoundException e) {
            uri = Uri.parse(url);
        }
        return new Intent(Intent.ACTION_VIEW, uri);
    }

    /**
     * Created on the first instance() call; later calls return the same object, so the
     * constructor's registrations happen once.
     */
    private static FacebookAuth sInstance;

    public static FacebookAuth instance() {
        if (sInstance == null) sInstance = new FacebookAuth();
        return sInstance;
    }

    /**
     * Shared by the login flow and by every share dialog opened here; onActivityResult hands
     * results to it.
     */
    private CallbackManager callbackManager;
    /**
     * Null until tryAuth first runs, then replaced on each call, so only the most recent caller
     * hears login outcomes.
     */
    private IOpenAuthListener openAuthListener;

    /**
     * The order matters: callbackManager is built before it is passed with this object to
     * LoginManager, and the YDOpen registration comes last, so onActivityResult can rely on
     * callbackManager being set.
     */
    private FacebookAuth() {
        FacebookSdk.a(YDOpen.instance().getAppContext());
        callbackManager = CallbackManager.Factory.a();
        LoginManager.c().a(callbackManager, this);
        YDOpen.instance().registerHandleActivityResult(this);
    }

    @Override
    public boolean valid() {
        // A null current token counts as no session; otherwise the result is the negation of the
        // token's k().
        AccessToken accessToken = AccessToken.a();
        return accessToken != null && !accessToken.k();
    }

    @Override
    public void tryAuth(Activity activity, IOpenAuthListener listener) {
        // Stored before login starts so the callback methods below can reach it; the requested
        // permissions are public_profile and user_friends.
        openAuthListener = listener;
        LoginManager.c().a(activity, Arrays.asList("public_profile", "user_friends"));
    }

    @Override
    public void clearSession() {

    }

    /**
     * Returns null when AccessToken.a() yields no token, as uid() below does too.
     */
    public String token() {
        AccessToken accessToken = AccessToken.a();
        return accessToken != null ? accessToken.c() : null;
    }

    public String uid() {
        AccessToken accessToken = AccessToken.a();
        return accessToken != null ? accessToken.j() : null;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // The boolean from the callback manager tells YDOpen whether this request was consumed
        // here.
        return callbackManager.a(requestCode, resultCode, data);
    }

    public void toShareApp(Activity activity, String appLinkUrl, String previewImageUrl) {
        // When AppInviteDialog.e() is false, nothing is shown and the caller gets no signal.
        if (AppInviteDialog.e()) {
            AppInviteContent content = new AppInviteContent.Builder()
                    .a(appLinkUrl)
                    .b(previewImageUrl)
                    .b();
            AppInviteDialog.a(activity, content);
        }
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        // openAuthListener is null until tryAuth runs, so login callbacks arriving before that are
        // dropped.
        if (openAuthListener != null) openAuthListener.onSuccess();
    }

    @Override
    public void onCancel() {
        if (openAuthListener != null) openAuthListener.onUserCancel();
    }

    @Override
    public void onError(FacebookException e) {
        if (openAuthListener != null) openAuthListener.onError(e.getMessage());
    }

    public void shareUrl(Activity activity, String title, String text, String url, String logoUrl, IShareCallback callback) {

        // logoUrl is optional and set only when non-null; the callback gets a null bitmap, so its
        // release step does nothing for link shares.
        ShareLinkContent.Builder builder = new ShareLinkContent.Builder()
                .b(title)
                .a(text)
                .a(Uri.parse(url));
        if (logoUrl != null) builder.b(Uri.parse(logoUrl));
        ShareLinkContent content = builder.b();
        ShareDialog shareDialog = new ShareDialog(activity);
        shareDialog.a(callbackManager, new FacebookShareCallback(callback, null));
        shareDialog.b(content);
    }

    /**
     * The NEBitmap is not released here but by FacebookShareCallback after the dialog reports
     * success, cancel or error, so it must stay valid until then.
     */
    public void shareImage(Activity activity, NEBitmap image, IShareCallback callback) {

        SharePhoto photo = new SharePhoto.Builder()
                .a(image.bitmap())
                .d();
        SharePhotoContent photoContent = new SharePhotoContent.Builder()
                .a(photo)
                .b();
        ShareDialog shareDialog = new ShareDialog(activity);
        shareDialog.a(callbackManager, new FacebookShareCallback(callback, image));
        shareDialog.b(photoContent);
    }

    /**
     * Adapts one share outcome to IShareCallback and then frees the attached bitmap; callback is
     * called without a null check, so it must be non-null.
     */
    private class FacebookShareCallback implements FacebookCallback<Sharer.Result> {

        IShareCallback callback;
        NEBitmap bitmap;

        private FacebookShareCallback(IShareCallback cb, NEBitmap image) {
            callback = cb;
            bitmap = image;

        }

        @Override
        public void onSuccess(Sharer.Result result) {
            callback.onSuccess();
            release();
        }

        @Override
        public void onCancel() {
            callback.onCancel();
            release();
        }

        @Override
        public void onError(FacebookException e) {
            callback.onError(e.getMessage());
            release();
        }

        /**
         * Skips when no bitmap was attached, as with shareUrl.
         */
        private void release() {
            if (bitmap != null) bitmap.release();
        }
    }

}
