/*
 * Stand-in for the map SDK's GeoCoder (the SDK is not served; it stands for the map server):
 * reverse geocoding through android.location.Geocoder on a worker thread, the result delivered to
 * the listener on the main thread. After destroy, results are dropped.
 */
package com.baidu.mapapi.search.geocode;

import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;

import java.io.IOException;
import java.util.List;

public class GeoCoder {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private volatile OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean reverseGeoCode(final ReverseGeoCodeOption option) {
		new Thread() {
			@Override
			public void run() {
				final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
				try {
					List<Address> found = new Geocoder(SDKInitializer.getContext()).getFromLocation(
							option.location.latitude, option.location.longitude, 1);
					if (found != null && !found.isEmpty()) {
						result.addressDetail = new ReverseGeoCodeResult.AddressComponent();
						result.addressDetail.city = found.get(0).getLocality();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						OnGetGeoCoderResultListener l = listener;
						if (l != null)
							l.onGetReverseGeoCodeResult(result);
					}
				});
			}
		}.start();
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
