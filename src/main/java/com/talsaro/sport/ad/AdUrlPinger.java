/*
 * Sends fire-and-forget GET requests to URLs through NetWork's asyncGet. Every error is caught and
 * printed, so no failure reaches the caller.
 */
package com.talsaro.sport.ad;

import android.text.TextUtils;

import com.talsaro.sport.controller.net.NetWork;

import java.util.ArrayList;

public class AdUrlPinger {
    public static void pingAll(ArrayList<String> urlPingList) {
        if (urlPingList != null) {
            for (int i = 0; i < urlPingList.size(); i++) {
                // The catch is per URL, so one failing entry does not stop the rest of the list
                // from being pinged.
                try {
                    pingUrl(urlPingList.get(i));
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }
    }

    public static void pingUrl(String urlPing) {
        try {
            // Strings that are empty or shorter than four characters are skipped without a
            // request; for example, "abc" is never sent.
            if (!TextUtils.isEmpty(urlPing) && urlPing.length() >= 4)
                NetWork.netWork().asyncGet(urlPing, null, null);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
