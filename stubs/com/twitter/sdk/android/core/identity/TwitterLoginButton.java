// Stand-in for the Twitter Kit's TwitterLoginButton: no Twitter sign-in here, so a tap reports the login cancelled.
package com.twitter.sdk.android.core.identity;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterLoginButton extends Button {
    private Callback<TwitterSession> callback;

    public TwitterLoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This reports failure at once, whereas Twitter Kit's button starts the Twitter
                // authorization flow instead.
                if (callback != null) callback.failure(new TwitterException("Twitter login cancelled"));
            }
        });
    }

    public void setCallback(Callback<TwitterSession> callback) {
        this.callback = callback;
    }

    /** No Twitter screen is ever started here, so no result is one of ours. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
