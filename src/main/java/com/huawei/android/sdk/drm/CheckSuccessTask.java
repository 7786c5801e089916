package com.huawei.android.sdk.drm;

final class CheckSuccessTask implements Runnable {
    private CheckSuccessTask() {
    }

    CheckSuccessTask(byte ignored) {
        this();
    }

    /**
     * Closes any open dialog before reporting success, so none stays over the app.
     */
    @Override
    public final void run() {
        DialogState.INSTANCE.closeDialog();
        DrmChecker.access$6600(false);
        DrmChecker.callback.onCheckSuccess();
    }
}
