/*
 * Sends listener calls over binder: onLocation writes the descriptor token and the fix into a
 * parcel, transacts with the remote binder and rethrows any exception that the receiver reported.
 */
package com.dalbevio.merchant.location;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.baidu.location.BDLocation;

public class LocationListenerProxy implements ILocationListener {
    public IBinder remote;

    public LocationListenerProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public void onLocation(BDLocation location)
            throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            data.writeInterfaceToken(ILocationListener.DESCRIPTOR);
            data.writeParcelable(location, 0);
            remote.transact(ILocationListener.TRANSACTION_ON_LOCATION, data, reply, 0);
            reply.readException();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }
}
