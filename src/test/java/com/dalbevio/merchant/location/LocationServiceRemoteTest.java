/*
 * Runs LocationServiceRemote as a bound service in Robolectric and follows a GPS fix: it is stored
 * in the business database, reverse geocoded into the GPS city, passed to listeners and to a
 * screen, and kept as the last location. CityGeocoder replaces Geocoder for the whole class and
 * answers every point with one city unless offline is set. setUp creates the service, registers
 * its binder so that binds from LbsActivity reach it, and keeps an AIDL proxy for direct calls.
 * setFix feeds a location through the shadow LocationManager, and waitUntil polls the main looper
 * until background work has landed.
 */
package com.dalbevio.merchant.location;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.IBinder;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.dalbevio.merchant.activity.base.NeedLBSActivity;
import com.dalbevio.merchant.db.DatabaseHelper;
import com.dalbevio.merchant.entity.response.BaseResponseEntity;
import com.dalbevio.merchant.entity.response.CommonResponseHeader;
import com.dalbevio.merchant.view.Title;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocationServiceRemoteTest.CityGeocoder.class)
public class LocationServiceRemoteTest {
	/** The geocoding server: every point lies in one city, unless the network is down. */
	@Implements(Geocoder.class)
	public static class CityGeocoder {
		/**
		 * Static, so a test can switch the lookup to fail before the service asks; the state is
		 * shared by every test in the class.
		 */
		static boolean offline;

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults)
				throws IOException {
			if (offline) {
				throw new IOException("no network");
			}
			Address a = new Address(Locale.CHINA);
			// This locality is what the tests later read back as the stored GPS city and as the
			// reverse geocode city.
			a.setLocality("深圳市");
			return Collections.singletonList(a);
		}
	}

	/** Stands for a screen of the app that needs the location. */
	public static class LbsActivity extends NeedLBSActivity {
		/**
		 * Every fix delivered to the screen is appended, so a test can count deliveries before and
		 * after the screen is destroyed.
		 */
		final List<BDLocation> locations = new ArrayList<BDLocation>();
		ReverseGeoCodeResult reverse;

		@Override
		protected int getRootLayoutId() {
			// 0 means no layout resource; the screen exists here only for its location callbacks.
			return 0;
		}

		@Override
		protected void handleTitleInflated(Title title) {
		}

		@Override
		protected void handleSuccessResponse(CommonResponseHeader header, BaseResponseEntity body) {
		}

		@Override
		public void onGeoCodeResult(GeoCodeResult result) {
		}

		@Override
		public void onReverseGeoCodeResult(ReverseGeoCodeResult result) {
			// Set when a reverse geocode answer reaches the screen, and waited on by the first
			// test.
			reverse = result;
		}

		@Override
		public void onLocation(BDLocation location) {
			locations.add(location);
		}
	}

	private Application app;
	/** Held as the system holds a running service: its binder refers to it only weakly. */
	private LocationServiceRemote running;
	/**
	 * Because the binder is local, asInterface returns the stub itself, so calls on this proxy run
	 * directly on the test thread.
	 */
	private ILocationService service;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// Created but not started; the alarm case later calls onStartCommand by hand.
		running = Robolectric.buildService(LocationServiceRemote.class).create().get();
		IBinder binder = running.onBind(new Intent(app, LocationServiceRemote.class));
		// Any bindService call for this component now receives this binder.
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, LocationServiceRemote.class), binder);
		service = ILocationService.Stub.asInterface(binder);
		// Idling delivers the work posted while the service was created and bound.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void setFix(double lat, double lng) {
		// Stamped with the current time and injected as the GPS provider's latest location, which
		// the service reads on its next request.
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		l.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
	}

	private static void waitUntil(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	@Test
	public void fixIsStoredGeocodedAndReachesTheScreenUntilUnbound() throws Exception {
		setFix(22.54, 114.05);
		ActivityController<LbsActivity> controller = Robolectric.buildActivity(LbsActivity.class).setup();
		LbsActivity screen = controller.get();
		DatabaseHelper db = DatabaseHelper.getInstance(app, DatabaseHelper.BUSENISS);
		// Waits until both the screen's reverse geocode result and the stored GPS city are set.
		waitUntil(() -> screen.reverse != null && "深圳市".equals(db.getGPSCity()));
		assertEquals(114.05, screen.locations.get(0).getLongitude(), 1e-9);
		assertEquals("深圳市", screen.reverse.getAddressDetail().city);
		assertArrayEquals(new double[] { 22.54, 114.05 }, db.getLastGeoPos(), 1e-9);
		// The last fix comes back inside a Bundle under the key LAST_LOCATION.
		BDLocation last = (BDLocation) service.getLastLocation().getParcelable("LAST_LOCATION");
		assertEquals(22.54, last.getLatitude(), 1e-9);

		// Destroying the screen unbinds it, so a later request must leave its delivery count
		// unchanged.
		int seen = screen.locations.size();
		controller.destroy();
		service.requestLocation();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(seen, screen.locations.size());

		// The hourly alarm starts the service, which takes and stores a new fix.
		setFix(31.23, 121.47);
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// Sending the alarm's pending intent only records a started-service intent, so the last
		// one recorded is passed to onStartCommand by hand.
		shadowOf(alarms).getNextScheduledAlarm().operation.send();
		List<Intent> started = shadowOf(app).getAllStartedServices();
		running.onStartCommand(started.get(started.size() - 1), 0, 1);
		// Latitude 31.23 replacing 22.54 shows that a fresh fix was taken and stored.
		waitUntil(() -> db.getLastGeoPos()[0] == 31.23);
	}

	@Test
	public void failedGeocodeKeepsTheCityAndAnEndedServiceTakesNoFix() throws Exception {
		DatabaseHelper db = DatabaseHelper.getInstance(app, DatabaseHelper.BUSENISS);
		String city = db.getGPSCity();
		// Reset in finally so that a failure here cannot leave later tests with a failing
		// geocoder.
		CityGeocoder.offline = true;
		try {
			setFix(39.9, 116.4);
			service.requestLocation();
			// The position is stored even though the geocode that follows it fails.
			waitUntil(() -> db.getLastGeoPos()[0] == 39.9);
			// The lookup fails on its worker thread and answers on the main looper.
			for (int i = 0; i < 10; i++) {
				Thread.sleep(25);
				shadowOf(Looper.getMainLooper()).idle();
			}
			// After ten more idle rounds the failure has had time to land, and the GPS city read
			// at the start is unchanged.
			assertEquals(city, db.getGPSCity());
		} finally {
			CityGeocoder.offline = false;
		}

		setFix(31.23, 121.47);
		service.requestLocation();
		// Destroying the service right after the request keeps the fix at 31.23 from being stored,
		// so the last position stays at 39.9.
		running.onDestroy();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(39.9, db.getLastGeoPos()[0], 0);
	}

	@Test
	public void listenerIsHeldOnceAndNullIsIgnored() throws Exception {
		// A one-element array gives the anonymous listener a counter it can change.
		final int[] calls = { 0 };
		LocationListener listener = new LocationListener() {
			@Override
			public void onLocation(BDLocation location) {
				calls[0]++;
			}
		};
		service.registerListener(listener);
		service.registerListener(listener);
		// Registering the same listener twice counts once, and a null is ignored without error:
		// one request gives exactly one call.
		service.registerListener(null);
		setFix(30.0, 120.0);
		service.requestLocation();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, calls[0]);

		// Unregistering null is also harmless, and after the real unregister a further request
		// calls nothing.
		service.unregisterListener(null);
		service.unregisterListener(listener);
		service.requestLocation();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, calls[0]);
	}
}
