/*
 * Each method writes the interface token and then its arguments into a pooled Parcel, makes a
 * blocking transact with the stub's transaction code, and rethrows any exception the service wrote
 * back. None of the methods reads a return value. Both Parcels are recycled in finally, whatever
 * the outcome.
 */
package com.beltetec.ydq.game;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of the remote IYDQGameService; codes and argument order match YDQGameServiceStub.
 */
class YDQGameServiceProxy implements IYDQGameService {
	/**
	 * Written first in every request, ahead of the arguments.
	 */
	private static final String DESCRIPTOR = "com.beltetec.ydq.game.YDQGameServiceInterface";

	private IBinder remote;

	YDQGameServiceProxy(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public IBinder asBinder() {
		return remote;
	}

	@Override
	public void stop() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(DESCRIPTOR);
			// stop has no arguments but still blocks until the service answers; readException then
			// turns a remote failure into an exception here.
			remote.transact(YDQGameServiceStub.TRANSACTION_stop, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public void registerListener(IGameCenterListener listener) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(DESCRIPTOR);
			// Sends the listener's binder so the service can call back through it; a null listener
			// is sent as a null binder.
			_data.writeStrongBinder(listener != null ? listener.asBinder() : null);
			remote.transact(YDQGameServiceStub.TRANSACTION_registerListener, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public void setCustomData(String message) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(DESCRIPTOR);
			// A null message is written as the Parcel's null-string marker, not as an empty
			// string.
			_data.writeString(message);
			remote.transact(YDQGameServiceStub.TRANSACTION_setCustomData, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public void init(String marketAppKey, String userId) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(DESCRIPTOR);
			_data.writeString(marketAppKey);
			_data.writeString(userId);
			// Every method follows the same pattern: transact with flag 0 waits for the reply
			// before readException checks it.
			remote.transact(YDQGameServiceStub.TRANSACTION_init, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}
}
