/*
 * Stand-in for the location SDK's LocationClient (the SDK is not served; it stands for the
 * device's positioning): on start and on each requestLocation it reads the newest last known fix
 * of Android's LocationManager and reports it, or null when there is none, to its listeners on
 * the main thread.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class LocationClient {
	private final LocationManager manager;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final ArrayList<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started;

	private final Runnable report = new Runnable() {
		@Override
		public void run() {
			Location newest = null;
			for (String provider : manager.getProviders(true)) {
				Location l = manager.getLastKnownLocation(provider);
				if (l != null && (newest == null || l.getTime() > newest.getTime()))
					newest = l;
			}
			BDLocation fix = null;
			if (newest != null) {
				fix = new BDLocation();
				fix.setLatitude(newest.getLatitude());
				fix.setLongitude(newest.getLongitude());
			}
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners))
				listener.onReceiveLocation(fix);
		}
	};

	public LocationClient(Context context) {
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void start() {
		started = true;
		handler.post(report);
	}

	/**
	 * Drops a report not yet delivered; requestLocation does nothing until the next start.
	 */
	public void stop() {
		started = false;
		handler.removeCallbacks(report);
	}

	/**
	 * Does nothing before start.
	 */
	public int requestLocation() {
		if (!started)
			return 1;
		handler.post(report);
		return 0;
	}
}
