// Stand-in for the Huawei DRM sign service's binder (AIDL-style Stub): the service lives in Huawei's app store, absent here, so no binder ever yields it and the licence check always refuses.
package com.huawei.drm.sign.service.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.Map;

public abstract class SignServiceStub extends Binder implements IInterface {
    @Override
    public IBinder asBinder() {
        return this;
    }

    public abstract void requestSign(Map map, SignCallbackStub callback) throws RemoteException;

    /**
     * No sign service is installed, so whatever binder a connection hands over does not speak for
     * it: there is never an interface, and the caller takes its "service null" path.
     */
    public static SignServiceStub asInterface(IBinder binder) {
        return null;
    }
}
