/*
 * Implemented by the caller of DrmChecker.check; onCheckFailed comes after the checker has
 * released the sign service.
 */
package com.huawei.android.sdk.drm;

/**
 * Receives the outcome of the licence check.
 */
public interface DrmCheckCallback {
    void onCheckSuccess();

    void onCheckFailed();
}
