/*
 * Base activity that binds to LocationServiceRemote, registers a listener with it and asks for a
 * fix once connected. Each fix goes to the subclass's onLocation and is then reverse geocoded
 * through a Baidu GeoCoder, whose results are cached in fields and forwarded to the abstract
 * geocode callbacks. onCreate sets up the binding and the GeoCoder; onDestroy unregisters the
 * listener, destroys the GeoCoder and unbinds. Calls to the service are skipped while it is not
 * connected.
 */
package com.dalbevio.merchant.activity.base;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.dalbevio.merchant.location.ILocationService;
import com.dalbevio.merchant.location.LocationListener;
import com.dalbevio.merchant.location.LocationServiceRemote;

public abstract class NeedLBSActivity extends HasJSONRequestActivity implements OnGetGeoCoderResultListener {

	/**
	 * Null until onServiceConnected and again after a disconnect; each call through it checks for
	 * null first.
	 */
	private ILocationService remoteService;
	private ServiceConnection serviceConnection;
	/**
	 * Kept so onDestroy unregisters the same object that onServiceConnected registered.
	 */
	private LocationListener impl;
	private GeoCoder searcher;

	private ReverseGeoCodeResult reverseGeoCodeResult;
	private GeoCodeResult geoCodeResult;

	private final class LocationListenerImpl extends LocationListener {

		@Override
		public void onLocation(BDLocation location) throws RemoteException {
			// The subclass sees the raw fix before the reverse geocode request is issued; searcher
			// is null after onDestroy, so fixes arriving later are not geocoded.
			NeedLBSActivity.this.onLocation(location);
			if (searcher != null) {
				searcher.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(location.getLatitude(), location.getLongitude())));
			}
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent i = new Intent(getApplicationContext(), LocationServiceRemote.class);
		serviceConnection = new ServiceConnection() {

			@Override
			public void onServiceDisconnected(ComponentName name) {
				remoteService = null;
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				// asInterface turns the binder into a service proxy; a RemoteException from
				// registering or requesting is printed and the connection is kept.
				remoteService = ILocationService.Stub.asInterface(service);
				try {
					remoteService.registerListener(impl = new LocationListenerImpl());
					remoteService.requestLocation();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		};
		// Binding is asynchronous and BIND_AUTO_CREATE starts the service if needed;
		// onServiceConnected runs later.
		bindService(i, serviceConnection, BIND_AUTO_CREATE);

		// The map SDK is initialized with the application context before the GeoCoder is created
		// and given this activity as its result listener.
		SDKInitializer.initialize(getApplicationContext());
		searcher = GeoCoder.newInstance();
		searcher.setOnGetGeoCodeResultListener(this);

		if (remoteService != null) {
			try {
				remoteService.registerListener(impl);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (remoteService != null) {
			try {
				// A RemoteException here is only printed, so the GeoCoder and binding cleanup
				// below still runs.
				remoteService.unregisterListener(impl);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		if (searcher != null) {
			searcher.destroy();
			searcher = null;
		}

		// serviceConnection is cleared after unbinding, so a repeated call does not unbind twice.
		if (serviceConnection != null) {
			unbindService(serviceConnection);
		}
		serviceConnection = null;
	}

	public abstract void onGeoCodeResult(GeoCodeResult geoCodeResult);

	public abstract void onReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult);

	public abstract void onLocation(BDLocation location);

	/**
	 * Does nothing until connected; the fix arrives later through LocationListenerImpl.onLocation.
	 */
	public void requestLocation() {
		if (remoteService != null)
			try {
				remoteService.requestLocation();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
	}

	protected BDLocation getLastLocation() {
		if (remoteService != null)
			try {
				// Reads the BDLocation stored under "LAST_LOCATION" in the Bundle the service
				// returns; null comes back when not connected or on a RemoteException.
				return (BDLocation) remoteService.getLastLocation().getParcelable("LAST_LOCATION");
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		return null;
	}

	/**
	 * Both getters return the latest result from the GeoCoder callbacks, or null before the first
	 * one.
	 */
	protected ReverseGeoCodeResult getLastReverseGeoCodeResult() {
		return reverseGeoCodeResult;
	}

	protected GeoCodeResult getLastGeoCodeResult() {
		return geoCodeResult;
	}

	/*
	 * **************************************************************************************************************
	 * * GeoCoder接口方法
	 * * **************************************************************************************************************
	 */
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// Cached before the subclass callback, so getLastGeoCodeResult already returns it inside
		// onGeoCodeResult.
		geoCodeResult = result;
		onGeoCodeResult(result);
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// Same ordering for reverse results, so getLastReverseGeoCodeResult is current inside
		// onReverseGeoCodeResult.
		reverseGeoCodeResult = result;
		onReverseGeoCodeResult(result);
	}
}
