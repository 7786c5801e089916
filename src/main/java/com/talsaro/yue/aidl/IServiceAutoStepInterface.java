/*
 * Defines the Binder contract between the step service and its callers, with a stub for the
 * service side and a proxy for callers in another process. A proxy call writes the interface token
 * and then its arguments into a Parcel and sends them under a numbered transaction code. The
 * stub's onTransact reads them back in the same order and calls the service's own implementation.
 * Listener arguments travel as binders and are rebuilt through IStepCountListener's stub.
 * asInterface returns either the local object or a proxy, so callers in the same process skip
 * parceling entirely.
 */
package com.talsaro.yue.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract for the step service: listeners register for step count callbacks and
 * getStepCount is a synchronous query; saveRecord stores the day's steps counted so far. Transaction codes and parcel order must match on both ends.
 */
public interface IServiceAutoStepInterface extends IInterface {

	/**
	 * A service subclasses this and implements the four interface methods; the stub turns incoming
	 * transactions into those calls.
	 */
	public abstract class ServiceAutoStepStub extends Binder implements IServiceAutoStepInterface {
		/**
		 * The proxy writes this token and the stub checks it, so both ends must use the identical
		 * string; it is a plain string, not tied to this class's Java package.
		 */
		private static final String DESCRIPTOR = "com.talsaro.yue.sport.IServiceAutoStepInterface";
		/**
		 * Codes are numbered in sequence from FIRST_CALL_TRANSACTION; inserting or reordering one
		 * renumbers the rest, and a client built against the old numbers would reach the wrong
		 * case.
		 */
		static final int TRANSACTION_registerListener = (IBinder.FIRST_CALL_TRANSACTION);
		static final int TRANSACTION_unregisterListener = (IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_getStepCount = (IBinder.FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_saveRecord = (IBinder.FIRST_CALL_TRANSACTION + 3);

		public ServiceAutoStepStub() {
			// After attachInterface, queryLocalInterface on this binder returns this object, which
			// is what lets asInterface hand back the stub directly.
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * A null binder gives null, a binder in the same process gives the stub itself (plain Java
		 * calls), and any other binder is wrapped in a new proxy.
		 */
		public static IServiceAutoStepInterface asInterface(IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof IServiceAutoStepInterface))) {
				return ((IServiceAutoStepInterface) iin);
			}
			return new ServiceAutoStepProxy(obj);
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
			case TRANSACTION_registerListener: {
				// enforceInterface consumes the token the proxy wrote first, so it must run before
				// any argument is read.
				data.enforceInterface(DESCRIPTOR);
				// A null binder becomes a null listener. A remote listener comes back as a new
				// proxy object on every call, so unregisterListener cannot match it to the
				// registered one by object identity; asBinder() is the value to compare.
				IStepCountListener listener = IStepCountListener.StepCountListenerStub.asInterface(data.readStrongBinder());
				this.registerListener(listener);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_unregisterListener: {
				data.enforceInterface(DESCRIPTOR);
				IStepCountListener listener = IStepCountListener.StepCountListenerStub.asInterface(data.readStrongBinder());
				this.unregisterListener(listener);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_getStepCount: {
				data.enforceInterface(DESCRIPTOR);
				// The reply is written as the exception status and then the int, the same order in
				// which the proxy's getStepCount reads it.
				int _result = this.getStepCount();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_saveRecord: {
				data.enforceInterface(DESCRIPTOR);
				this.saveRecord(data.readString());
				reply.writeNoException();
				return true;
			}
			}
			// Codes not listed here are left to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * Each method obtains two parcels, writes the token and its arguments, and transacts with
		 * flags 0 so that the caller blocks until the stub replies. readException rethrows
		 * anything the service reported, and the finally block recycles both parcels even when the
		 * call fails.
		 */
		private static class ServiceAutoStepProxy implements IServiceAutoStepInterface {
			private IBinder remote;

			ServiceAutoStepProxy(IBinder remote) {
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
			public void registerListener(IStepCountListener listener) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// A null listener is sent as a null binder, which the stub's asInterface turns
					// back into null.
					_data.writeStrongBinder((((listener != null)) ? (listener.asBinder()) : (null)));
					remote.transact(TRANSACTION_registerListener, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void unregisterListener(IStepCountListener listener) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeStrongBinder((((listener != null)) ? (listener.asBinder()) : (null)));
					remote.transact(TRANSACTION_unregisterListener, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public int getStepCount() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(TRANSACTION_getStepCount, _data, _reply, 0);
					_reply.readException();
					// The int follows the exception status, mirroring the stub's writeNoException
					// then writeInt.
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public void saveRecord(String tag) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// The tag is the only argument; the stub reads it with readString in the same
					// position.
					_data.writeString(tag);
					remote.transact(TRANSACTION_saveRecord, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

		}

	}

	public void registerListener(IStepCountListener listener) throws RemoteException;

	public void unregisterListener(IStepCountListener listener) throws RemoteException;

	public int getStepCount() throws RemoteException;

	/** Stores today's steps counted so far in the step store. */
	public void saveRecord(String tag) throws RemoteException;
}
