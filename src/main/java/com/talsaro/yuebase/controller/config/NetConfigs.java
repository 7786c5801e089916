/*
 * Picks the API host each time restHost is called, based on whether the app instance is
 * international, publishes it to Configs as the API base URL and derives the sport prefix from it.
 * urlWithHost and urlWithSport only prepend these stored prefixes, so restHost must run before
 * either is used.
 */
package com.talsaro.yuebase.controller.config;

import com.talsaro.sport.common.Configs;
import com.talsaro.sport.controller.account.AppInstance;

public class NetConfigs {
    private NetConfigs sInstance;

    private static String kHttpHost = null;
    private static String kHttpSport = null;

    public NetConfigs instance() {
        if (sInstance == null) {
            sInstance = new NetConfigs();
        }
        return sInstance;
    }

    public static void restHost() {
        if (AppInstance.isInternational()) {
            kHttpHost = "http://api-intl.example";
            Configs.setApiBaseUrl(kHttpHost);
        } else {
            kHttpHost = "http://api.example";
            Configs.setApiBaseUrl(kHttpHost);
        }

        // Derived after the branch so both hosts get the same suffix, e.g. urlWithSport("list")
        // yields host + "/sport/list".
        kHttpSport = kHttpHost + "/sport/";
    }

    public static String urlWithHost(String url) {
        return kHttpHost + url;
    }

    public static String urlWithSport(String url) {
        return kHttpSport + url;
    }

    public final static String kReportUrl = "http://report.example/report/report_batch";


}
