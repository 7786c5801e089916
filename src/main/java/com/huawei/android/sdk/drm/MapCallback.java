package com.huawei.android.sdk.drm;

import com.huawei.drm.sign.service.aidl.SignCallbackStub;

import java.util.Map;

final class MapCallback extends SignCallbackStub {
    private MapCallback() {
    }

    MapCallback(byte ignored) {
        this();
    }

    /**
     * Results that arrive after the check has finished are ignored, so a late reply cannot change
     * the outcome.
     */
    @Override
    public final void onResult(Map map) {
        if (!DrmChecker.finished) {
            DrmChecker.access$5800(map);
        }
    }
}
