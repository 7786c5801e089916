/*
 * Receives the Twitter sign-in result for EnglishLoginActivity. On success it shows progress,
 * records a successful login event and hands the session's name, id, token and secret, OAuth echo
 * headers and the activity to the account's twitterConnect. On failure it records a failed event
 * and toasts the error's localized message.
 */
package com.talsaro.sport.register;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.LoginEvent;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.OAuthSigning;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.talsaro.sport.controller.account.AppInstance;

import java.util.Map;

class TwitterLoginCallback extends Callback<TwitterSession> {
    final EnglishLoginActivity activity;

    TwitterLoginCallback(EnglishLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(Result<TwitterSession> result) {
        // Progress starts here; this callback does not dismiss it.
        activity.showProgress();
        Answers.getInstance().logLogin(new LoginEvent()
                .putMethod("tw_connect")
                .putSuccess(true));
        TwitterSession session = result.data;

        TwitterAuthConfig authConfig = TwitterCore.getInstance().getAuthConfig();
        TwitterAuthToken authToken = session.getAuthToken();
        // The echo headers are signed with the app's auth config and the user's token, for the
        // verify-credentials request.
        OAuthSigning oauthSigning = new OAuthSigning(authConfig, authToken);
        Map<String, String> authHeaders = oauthSigning.getOAuthEchoHeadersForVerifyCredentials();
        AppInstance.account().twitterConnect(
                session.getUserName(), session.getUserId(),
                session.getAuthToken().token, session.getAuthToken().secret,
                authHeaders, activity);
    }

    @Override
    public void failure(TwitterException exception) {
        Answers.getInstance().logLogin(new LoginEvent()
                .putMethod("tw_connect")
                .putSuccess(false));
        activity.showToast(exception.getLocalizedMessage());
    }
}
