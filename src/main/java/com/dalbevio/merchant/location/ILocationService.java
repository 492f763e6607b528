/*
 * Defines a Binder interface with four calls: register or unregister a listener binder, ask for a
 * location, and fetch the last fix as a Bundle. A caller gets an ILocationService from
 * Stub.asInterface. Across processes, Proxy writes the interface token and, for the two listener
 * calls only, the listener binder, then makes the transaction. Stub.onTransact checks the token,
 * runs the matching method, and writes the reply header. For getLastLocation it writes the Bundle
 * after that header, and Proxy reads it back.
 */
package com.dalbevio.merchant.location;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract of LocationServiceRemote. Stub is the service side, Stub.Proxy the client side;
 * both must agree on DESCRIPTOR and these codes.
 */
public interface ILocationService extends IInterface {
	String DESCRIPTOR = "com.dalbevio.merchant.location.ILocationService";
	/**
	 * Each code is a fixed offset from FIRST_CALL_TRANSACTION, and onTransact dispatches on these
	 * values, so renumbering one makes callers on the old numbering run a different method.
	 */
	int TRANSACTION_REGISTER_LISTENER = IBinder.FIRST_CALL_TRANSACTION;
	int TRANSACTION_UNREGISTER_LISTENER = IBinder.FIRST_CALL_TRANSACTION + 1;
	int TRANSACTION_REQUEST_LOCATION = IBinder.FIRST_CALL_TRANSACTION + 2;
	int TRANSACTION_GET_LAST_LOCATION = IBinder.FIRST_CALL_TRANSACTION + 3;

	void registerListener(IBinder listener) throws RemoteException;

	void unregisterListener(IBinder listener) throws RemoteException;

	void requestLocation() throws RemoteException;

	/**
	 * The last fix under the key "LAST_LOCATION".
	 */
	Bundle getLastLocation() throws RemoteException;

	/**
	 * Receiving side. In-process callers get the stub itself from asInterface.
	 */
	abstract class Stub extends Binder implements ILocationService {
		public Stub() {
			// Attaching this stub under DESCRIPTOR is what lets queryLocalInterface in asInterface
			// return it directly to callers in the same process.
			this.attachInterface(this, DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		public static ILocationService asInterface(IBinder obj) {
			if (obj == null)
				return null;
			// A binder from another process yields null here, so it falls through to a new Proxy.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof ILocationService)
				return ILocationService.class.cast(iin);
			return new Proxy(obj);
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION:
				// Answers the descriptor query without an interface token, so the other side can
				// check which interface it is talking to.
				reply.writeString(DESCRIPTOR);
				return true;
			case TRANSACTION_REGISTER_LISTENER:
				data.enforceInterface(DESCRIPTOR);
				registerListener(data.readStrongBinder());
				reply.writeNoException();
				return true;
			case TRANSACTION_UNREGISTER_LISTENER:
				data.enforceInterface(DESCRIPTOR);
				unregisterListener(data.readStrongBinder());
				reply.writeNoException();
				return true;
			case TRANSACTION_REQUEST_LOCATION:
				data.enforceInterface(DESCRIPTOR);
				requestLocation();
				reply.writeNoException();
				return true;
			case TRANSACTION_GET_LAST_LOCATION:
				data.enforceInterface(DESCRIPTOR);
				Bundle b = getLastLocation();
				// The exception header has to come before the Bundle, because Proxy.call runs
				// readException before getLastLocation reads the Bundle.
				reply.writeNoException();
				reply.writeBundle(b);
				return true;
			}
			// Unknown codes go to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * Sending side. Flags 0 make every call synchronous.
		 */
		private static class Proxy implements ILocationService {
			private IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}

			/**
			 * Returns the reply positioned after its exception header, and the caller must recycle
			 * it; only the request parcel is recycled here.
			 */
			private Parcel call(int code, IBinder listener) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// The other two codes send only the token, matching what onTransact reads for
					// them.
					if (code == TRANSACTION_REGISTER_LISTENER || code == TRANSACTION_UNREGISTER_LISTENER)
						data.writeStrongBinder(listener);
					remote.transact(code, data, reply, 0);
					reply.readException();
					return reply;
				} finally {
					data.recycle();
				}
			}

			@Override
			public void registerListener(IBinder listener) throws RemoteException {
				call(TRANSACTION_REGISTER_LISTENER, listener).recycle();
			}

			@Override
			public void unregisterListener(IBinder listener) throws RemoteException {
				call(TRANSACTION_UNREGISTER_LISTENER, listener).recycle();
			}

			@Override
			public void requestLocation() throws RemoteException {
				call(TRANSACTION_REQUEST_LOCATION, null).recycle();
			}

			@Override
			public Bundle getLastLocation() throws RemoteException {
				Parcel reply = call(TRANSACTION_GET_LAST_LOCATION, null);
				try {
					// Uses this class's loader so the Bundle's contents can be unparceled.
					return reply.readBundle(getClass().getClassLoader());
				} finally {
					reply.recycle();
				}
			}
		}
	}
}
