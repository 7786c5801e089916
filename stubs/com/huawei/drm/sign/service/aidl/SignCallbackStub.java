// Stand-in for the Huawei DRM sign service's callback binder (AIDL-style Stub): receives the service's answer.
package com.huawei.drm.sign.service.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.Map;

public abstract class SignCallbackStub extends Binder implements IInterface {
    @Override
    public IBinder asBinder() {
        return this;
    }

    public abstract void onResult(Map map) throws RemoteException;
}
