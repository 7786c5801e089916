/*
 * Updates GroupRunView's chrome as its WebView loads. Once progress reaches 100 it stops the
 * refresh spinner, closes the progress dialog unless the load failed, adjusts the back button and
 * title, shows the text share button on pages matching a remotely configured list, and unblocks
 * network images. Received titles that are empty or look like error pages are replaced by the app
 * name.
 */
package com.talsaro.sport.main;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.Tools;
import com.talsaro.sport.controller.account.AppInstance;

// Chrome clients
class GroupRunChromeClient extends WebChromeClient {
    final GroupRunView owner;

    GroupRunChromeClient(GroupRunView owner1) {
        owner = owner1;
    }
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);

        if (newProgress == 100) {
            owner.refreshLayout.setRefreshing(false);
            if (owner.loadFailed == false) {
                owner.dismissProgressDialog();
            }

            if (view.getUrl() != null) {
                // Any URL containing "main" hides the back button.
                if (view.getUrl().indexOf("main") != -1)
                    owner.hideBackButton();
                owner.updateTitleVisibility(view);

                // The remote titleShareBut value is split on commas into URL fragments; each
                // fragment found in the current URL relabels the right text view as the share
                // button.
                String[] titleShareBut = Tools.getInstance()
                        .getUmengStrParams("titleShareBut", "").split(",");

                for (String url : titleShareBut) {

                    if (view.getUrl() != null && view.getUrl().indexOf(url) != -1) {
                        // International builds keep the button hidden even on a matching page.
                        if (!AppInstance.isInternational()) {
                           owner.rightTextView.setVisibility(View.VISIBLE);
                        } else {
                            owner.rightTextView.setVisibility(View.GONE);
                        }
                        owner.rightTextView.setText(owner.getResources().getString(R.string.sport_main_TabGroupRun_share));
                        owner.rightTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }
                }

                owner.webView.getSettings().setBlockNetworkImage(false);
            }
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // Titles containing "40" or "50", such as a 404 or 502 status page, or one of three
        // resource strings, fall back to the app name.
        if (TextUtils.isEmpty(title)
                || (title.indexOf("40") != -1) || (title.indexOf("50") != -1)
                || (title.indexOf(owner.getResources().getString(R.string.sport_main_TabGroupRun_web)) != -1)
                || (title.indexOf(owner.getResources().getString(R.string.sport_main_TabGroupRun_exception)) != -1)
                || (title.indexOf(owner.getResources().getString(R.string.sport_main_TabGroupRun_access)) != -1)) {
            owner.setTitle(owner.activity.getString(com.talsaro.open.facebook.R.string.app_name));
            return;
        }

        owner.setTitle(title);
    }
}
