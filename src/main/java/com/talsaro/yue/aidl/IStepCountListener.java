/*
 * Defines the callback contract through which the step service pushes step counts to a listener,
 * possibly in another process. The listener subclasses the stub, and the service calls
 * onStepCountChanged on whatever object asInterface returned. The proxy sends the count as a
 * single int under transaction code FIRST_CALL_TRANSACTION, and the stub reads it back and
 * dispatches it. Because the proxy transacts with flags 0, the service's calling thread waits
 * until the listener's onStepCountChanged has returned.
 */
package com.talsaro.yue.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IStepCountListener extends IInterface {

	public abstract class StepCountListenerStub extends Binder implements IStepCountListener {
		/**
		 * This must equal the string used by the proxy that talks to this stub, or
		 * enforceInterface rejects the call.
		 */
		private static final String DESCRIPTOR = "com.talsaro.yue.sport.IStepCountListener";
		static final int TRANSACTION_onStepCountChanged = (IBinder.FIRST_CALL_TRANSACTION);

		public StepCountListenerStub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * This is also used by IServiceAutoStepInterface's stub to rebuild the listeners that
		 * callers pass in.
		 */
		public static IStepCountListener asInterface(IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof IStepCountListener))) {
				return ((IStepCountListener) iin);
			}
			return new StepCountListenerProxy(obj);
		}

		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_onStepCountChanged: {
				data.enforceInterface(DESCRIPTOR);
				// The count is read right after the token, in the position where the proxy wrote
				// it.
				int stepCount = data.readInt();
				this.onStepCountChanged(stepCount);
				reply.writeNoException();
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class StepCountListenerProxy implements IStepCountListener {
			private IBinder remote;

			StepCountListenerProxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			@Override
			public void onStepCountChanged(int stepCount) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(stepCount);
					// The call blocks until the listener replies, and any exception the listener
					// reported is rethrown by readException.
					remote.transact(TRANSACTION_onStepCountChanged, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

		}

	}

	public void onStepCountChanged(int stepCount) throws RemoteException;
}
