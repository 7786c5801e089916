package com.huawei.android.sdk.drm;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.huawei.drm.sign.service.aidl.SignServiceStub;

import java.util.HashMap;
import java.util.Map;

final class SignServiceConnection implements ServiceConnection {
    private SignServiceConnection() {
    }

    SignServiceConnection(byte ignored) {
        this();
    }

    /**
     * Runs when the sign service binds and asks it to sign this package for the developer id.
     */
    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        MapCallback mapCallback = new MapCallback((byte) 0);
        DrmChecker.signService = SignServiceStub.asInterface(iBinder);
        // A null interface means the service cannot be called, so the request stops here.
        if (DrmChecker.signService == null) {
            Log.e(DrmChecker.TAG, "signService null");
            DrmChecker.access$6900(1);
            return;
        }
        // The service reads these two keys; the result comes back through mapCallback.
        Map hashMap = new HashMap();
        hashMap.put("pkgName", DrmChecker.packageName);
        hashMap.put("developerId", DrmChecker.developerId);
        try {
            DrmChecker.signService.requestSign(hashMap, mapCallback);
        } catch (RemoteException e) {
            Log.e(DrmChecker.TAG, "RemoteException");
            DrmChecker.access$5000("260102", 1, null);
            DrmChecker.access$6900(1);
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        Log.i("ServiceConnection", "onServiceDisconnected() called");
    }
}
