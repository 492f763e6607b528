/*
 * Declares the binder contract for sending a location fix to a listener, with the descriptor and
 * the transaction codes that the stub and the proxy must share.
 */
package com.dalbevio.merchant.location;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.baidu.location.BDLocation;

public interface ILocationListener extends IInterface {
	String DESCRIPTOR = "com.dalbevio.merchant.location.ILocationListener";
	int TRANSACTION_ON_LOCATION = IBinder.FIRST_CALL_TRANSACTION;
	int TRANSACTION_ON_GEOCODING = IBinder.FIRST_CALL_TRANSACTION + 1;
	int TRANSACTION_ON_GEO_REVERSE_CODING = IBinder.FIRST_CALL_TRANSACTION
			+ 2;

	void onLocation(BDLocation currentLocation) throws RemoteException;
}
