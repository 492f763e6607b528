/*
 * Receives listener calls over binder: onTransact checks the interface token, unparcels the fix
 * and passes it to the subclass's onLocation, while asInterface turns any IBinder into a listener
 * that can be called.
 */
package com.dalbevio.merchant.location;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.baidu.location.BDLocation;

public abstract class LocationListener extends Binder implements
		ILocationListener {
	public LocationListener() {
		// The local interface attached here is a proxy around this binder, so asInterface on a
		// local instance returns that proxy and each call still passes through onTransact.
		this.attachInterface(new LocationListenerProxy(this), DESCRIPTOR);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	public static ILocationListener asInterface(IBinder obj) {
		if (obj == null)
			return null;
		IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
		if (iin != null && iin instanceof ILocationListener)
			return ILocationListener.class.cast(iin);
		return new LocationListenerProxy(obj);
	};

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		switch (code) {
		case INTERFACE_TRANSACTION:
			reply.writeString(DESCRIPTOR);
			return true;
		case TRANSACTION_ON_LOCATION: {
			data.enforceInterface(DESCRIPTOR);
			BDLocation location = data.readParcelable(BDLocation.class.getClassLoader());
			onLocation(location);
			reply.writeNoException();
			return true;
		}
		}
		return super.onTransact(code, data, reply, flags);
	}
}
