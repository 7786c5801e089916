/*
 * Marshals an onEvent call into a pooled Parcel, writing the interface token, then type, then
 * message. It sends the Parcel through the remote binder as a blocking call and rethrows any
 * exception the remote side wrote into the reply.
 */
package com.beltetec.ydq.game;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of a remote IGameCenterListener: writes type then message, as the stub reads them.
 */
class GameCenterListenerProxy implements IGameCenterListener {
	private static final String DESCRIPTOR = "com.beltetec.ydq.game.GameCenterListenerProxy";

	private IBinder remote;

	GameCenterListenerProxy(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public IBinder asBinder() {
		return remote;
	}

	@Override
	public void onEvent(String type, String message) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(DESCRIPTOR);
			_data.writeString(type);
			_data.writeString(message);
			// Flag 0 makes this a two-way call, so the method blocks until the remote side
			// returns.
			remote.transact(GameCenterListenerStub.TRANSACTION_onEvent, _data, _reply, 0);
			_reply.readException();
		} finally {
			// Both Parcels come from a pool and are recycled in finally, even when transact
			// throws.
			_reply.recycle();
			_data.recycle();
		}
	}
}
