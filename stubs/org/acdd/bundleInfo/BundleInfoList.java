// Stand-in for the ACDD plug-in framework's BundleInfoList: describes the bundles the host knows; every bundle the app itself carries is listed.
package org.acdd.bundleInfo;

import org.acdd.framework.ACDD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BundleInfoList {
    public static class BundleInfo {
        public String bundleName;
        public boolean hasSO;
        public int versionCode;
        public long size;
        public String md5;
        public List<String> Components = new ArrayList<>();
        public List<String> DependentBundles = new ArrayList<>();
    }

    private static BundleInfoList instance;

    private final Map<String, BundleInfo> infos = new HashMap<>();

    private BundleInfoList() {
    }

    public static BundleInfoList getInstance() {
        if (instance == null) instance = new BundleInfoList();
        return instance;
    }

    /**
     * The info added for the bundle, or else, when the app carries the bundle, its info as built
     * with the app (version 1: these bundles are never replaced); null for a bundle the app does
     * not carry.
     */
    public BundleInfo getBundleInfo(String bundleName) {
        BundleInfo info = infos.get(bundleName);
        if (info == null && ACDD.getInstance().getBundleOnDemand(bundleName) != null) {
            info = new BundleInfo();
            info.bundleName = bundleName;
            info.versionCode = 1;
            infos.put(bundleName, info);
        }
        return info;
    }

    /** A null info, or one without a name, is ignored. */
    public void addBundleInfo(BundleInfo info) {
        if (info != null && info.bundleName != null) infos.put(info.bundleName, info);
    }
}
