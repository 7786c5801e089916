/*
 * Receiving side of the listener interface over Binder. Subclasses implement onEvent, and
 * onTransact unpacks each incoming event call into it. asInterface returns the local object when
 * the binder lives in this process, and wraps it in a proxy otherwise.
 */
package com.beltetec.ydq.game;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class GameCenterListenerStub extends Binder implements IGameCenterListener {
	
	// IInterface
	@Override
	public IBinder asBinder() {
		return this;
	}
	
	
	private static final String DESCRIPTOR = "com.beltetec.ydq.game.GameCenterListenerProxy";
	
	/**
	 * The only event call code, and it must match the code the sending proxy writes.
	 */
	static final int TRANSACTION_onEvent = (Binder.FIRST_CALL_TRANSACTION);
	
	public GameCenterListenerStub() {
		this.attachInterface(this, DESCRIPTOR);
	}
	
	public static IGameCenterListener asInterface(IBinder obj) {
		if ((obj == null)) {
			return null;
		}
		IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
		if (((iin != null) && (iin instanceof IGameCenterListener))) {
			return ((IGameCenterListener) iin);
		}
		return new GameCenterListenerProxy(obj);
	}
	
	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		switch (code) {
		case INTERFACE_TRANSACTION: {
			reply.writeString(DESCRIPTOR);
			return true;
		}
		case TRANSACTION_onEvent: {
			// Rejects a parcel not written for this descriptor. The two strings are then read in
			// the order the sender wrote them: type first, then message.
			data.enforceInterface(DESCRIPTOR);
			String type;
			type = data.readString();
			String message;
			message = data.readString();
			this.onEvent(type, message);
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
