/*
 * Receiving side of the game service interface over Binder. It registers itself under a
 * descriptor, and onTransact reads each call's arguments from the parcel and dispatches them to
 * the abstract methods a subclass implements. asInterface returns the local object for a binder in
 * this process, and wraps it in a proxy otherwise.
 */
package com.beltetec.ydq.game;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class YDQGameServiceStub extends Binder implements IYDQGameService {
	
	@Override
	public IBinder asBinder() {
		return this;
	}
	
	private static final String DESCRIPTOR = "com.beltetec.ydq.game.YDQGameServiceInterface";
	
	/**
	 * Each code must match the one the proxy writes for the same method. init takes the first call
	 * code, and the others follow in steps of one.
	 */
	static final int TRANSACTION_init = (Binder.FIRST_CALL_TRANSACTION);
	
	static final int TRANSACTION_setCustomData = (Binder.FIRST_CALL_TRANSACTION + 1);
	
	static final int TRANSACTION_registerListener = (Binder.FIRST_CALL_TRANSACTION + 2);
	
	static final int TRANSACTION_stop = (Binder.FIRST_CALL_TRANSACTION + 3);
	
	
	public YDQGameServiceStub() {
		attachInterface(this, DESCRIPTOR);
	}
	
	public static IYDQGameService asInterface(IBinder obj) {
		if ((obj == null)) {
			return null;
		}
		IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
		if (((iin != null) && (iin instanceof IYDQGameService))) {
			return ((IYDQGameService) iin);
		}
		return new YDQGameServiceProxy(obj);
	}
	
	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		switch (code) {
		case INTERFACE_TRANSACTION: {
			reply.writeString(DESCRIPTOR);
			return true;
		}
		case TRANSACTION_init: {
			// Arguments are read in the order they were written: the key, then the user id.
			data.enforceInterface(DESCRIPTOR);
			String marketAppKey = data.readString();
			String userId = data.readString();
			this.init(marketAppKey, userId);
			// Marks the reply as successful, so the calling proxy sees no exception.
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_setCustomData: {
			data.enforceInterface(DESCRIPTOR);
			String message = data.readString();
			this.setCustomData(message);
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_registerListener: {
			data.enforceInterface(DESCRIPTOR);
			// The listener arrives as a binder and is wrapped, so callbacks to a client in another
			// process go through a proxy.
			IGameCenterListener listener = GameCenterListenerStub
					.asInterface(data.readStrongBinder());
			this.registerListener(listener);
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_stop: {
			data.enforceInterface(DESCRIPTOR);
			this.stop();
			reply.writeNoException();
			return true;
		}
		default:
			break;
		}
		// Any unknown code falls through to Binder's default handling.
		return super.onTransact(code, data, reply, flags);
	}
}
