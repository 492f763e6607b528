/*
 * Runs a background location service on the Baidu SDK. An hourly alarm starts the service with a
 * request action, a handler thread turns that intent into a location request, and each fix from
 * the client is stored, reverse geocoded and forwarded to registered listeners. Clients bind to
 * get a LocationBinder, which lets them add or remove listener binders, ask for a fix or read the
 * last one. The listener list is shared between binder calls and fix delivery, and every access to
 * it happens under its own lock. The reverse geocode result writes the city through
 * DatabaseHelper.
 */
package com.dalbevio.merchant.location;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.dalbevio.merchant.db.DatabaseHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class LocationServiceRemote extends Service implements BDLocationListener,OnGetGeoCoderResultListener {
    public static final String ACTION_REQUEST_LOCATION = "com.dalbevio.merchant.location.LocationServiceRemote.ACTION_REQUEST_LOCATION";
    private static final String SERVICE_NAME = "location_service";
    private AlarmManager alarmManager;
    /**
     * Binder tokens of remote listeners; each one is wrapped with LocationListener.asInterface
     * when a fix is sent.
     */
    private final ArrayList<IBinder> listeners = new ArrayList<IBinder>();
    private LocationClient client;
    private IBinder binder;
    private ServiceHandler mServiceHandler;
    private Looper mServiceLooper;
    private GeoCoder searcher;
    /**
     * Null until the first non-null fix arrives; getLastLocation hands it out as it is.
     */
    private BDLocation lastKnownLocation;
    private String lastGPSCity;

    /**
     * Called from onCreate, so client and searcher exist before any intent, binder call or
     * callback uses them.
     */
    private void initBaiduMap() {
        // init baidu sdk
        SDKInitializer.initialize(getApplicationContext());
        // location
        client = new LocationClient(getApplicationContext());
        client.registerLocationListener(this);
        client.start();
        // geoCoder
        searcher = GeoCoder.newInstance();
        searcher.setOnGetGeoCodeResultListener(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Start intents are handled on this thread rather than on the main thread.
        HandlerThread thread = new HandlerThread(SERVICE_NAME);
        thread.start();

        mServiceLooper = thread.getLooper();
        mServiceHandler = new ServiceHandler(mServiceLooper);

        initBaiduMap();

        alarmManager = AlarmManager.class.cast(getSystemService(ALARM_SERVICE));

        // A trigger time of 0 is already in the past, so the alarm fires at once and then every
        // hour, each time starting this service with ACTION_REQUEST_LOCATION; setPackage limits
        // the intent to this app.
        alarmManager.setRepeating(
                AlarmManager.RTC_WAKEUP,
                0L,
                AlarmManager.INTERVAL_HOUR,
                PendingIntent.getService(getApplicationContext(), 0, new Intent(ACTION_REQUEST_LOCATION).setPackage(getPackageName()),
                        PendingIntent.FLAG_UPDATE_CURRENT));
    }

    /**
     * Runs on the handler thread for each start intent; any other action is ignored.
     */
    protected void onHandleIntent(Intent intent) {
        String action = intent.getAction();
        if (ACTION_REQUEST_LOCATION.equals(action)) {
            client.requestLocation();
        }
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // startId travels in arg1, but handleMessage reads only the intent.
        Message msg = mServiceHandler.obtainMessage();
        msg.arg1 = startId;
        msg.obj = intent;
        mServiceHandler.sendMessage(msg);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onStart(intent, startId);

        // If the process dies, the system restarts the service and delivers the last intent again,
        // so a pending location request is sent again.
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onDestroy() {
        // Stops the handler thread; messages still in its queue are dropped.
        mServiceLooper.quit();
        // No fix may reach this service once its fields are cleared.
        client.unRegisterLocationListener(this);
        client.stop();
        client = null;
        searcher.destroy();
        searcher = null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // One binder is created on the first bind and reused for every later bind.
        if (binder == null)
            binder = new LocationBinder(this);
        return binder;
    }

    private final class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            onHandleIntent((Intent) msg.obj);
        }
    }

    private void requestLocation() {
        client.requestLocation();
    }

    /**
     * Null binders and binders not in the list are ignored.
     */
    private void unregisterListener(IBinder listener) {
        synchronized (listeners) {
            if (listener != null) {
                if (listeners.contains(listener))
                    listeners.remove(listener);
            }
        }
    }

    /**
     * Null binders are ignored and duplicates are not added, so each listener gets each fix once.
     */
    private void registerListener(IBinder listener) {
        synchronized (listeners) {
            if (listener != null) {
                if (!listeners.contains(listener))
                    listeners.add(listener);
            }
        }
    }

    /*
     * Internal class
     */
    final static class LocationBinder extends ILocationService.Stub {
        /**
         * Held weakly so that a binder kept by clients does not keep a destroyed service alive;
         * once the reference is cleared, every call does nothing.
         */
        private WeakReference<LocationServiceRemote> serviceRef;

        public LocationBinder(LocationServiceRemote service) {
            this.serviceRef = new WeakReference<LocationServiceRemote>(service);
        }

        @Override
        public void registerListener(IBinder listener)
                throws RemoteException {
            if (serviceRef.get() != null) {
                serviceRef.get().registerListener(listener);
            }
        }

        @Override
        public void requestLocation() throws RemoteException {
            if (serviceRef.get() != null) {
                serviceRef.get().requestLocation();
            }
        }

        @Override
        public void unregisterListener(IBinder listener)
                throws RemoteException {
            if (serviceRef.get() != null) {
                serviceRef.get().unregisterListener(listener);
            }
        }

        @Override
        public Bundle getLastLocation() throws RemoteException {
            if (serviceRef.get() != null) {
                Bundle b = new Bundle();
                b.putParcelable("LAST_LOCATION",serviceRef.get().lastKnownLocation);
                return b;
            }

            return null;
        }
    }

    /**
     * Null fixes are dropped. The order is: keep the fix as the last location, persist latitude
     * and longitude, start the reverse geocode, then notify listeners under the list lock. A
     * RemoteException from one listener is logged and the loop moves on.
     */
    @Override
    public void onReceiveLocation(BDLocation loc) {
        if (loc != null) {
            lastKnownLocation = loc;
            DatabaseHelper helper = DatabaseHelper.getInstance(getApplicationContext(), DatabaseHelper.BUSENISS);
            helper.setLastGeoPos(loc.getLatitude(), loc.getLongitude());

            // The result arrives later through onGetReverseGeoCodeResult.
            searcher.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(loc.getLatitude(), loc.getLongitude())));

            synchronized (listeners) {
                for (IBinder listener : listeners) {
                    // For a remote binder asInterface returns a proxy, so each onLocation here is
                    // a binder call made while the lock is held.
                    ILocationListener l = LocationListener.asInterface(listener);

                    try {
                        l.onLocation(loc);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Only reverseGeoCode is requested in this class, so this callback has nothing to do.
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // Only a non-null city is ever written. While lastGPSCity is null, every result with a
        // city overwrites the stored GPS city. A failed lookup has no address detail.
        ReverseGeoCodeResult.AddressComponent addr = result.getAddressDetail();
        String curCity = addr == null ? null : addr.city;

        if (lastGPSCity == null && curCity != null) {
            DatabaseHelper helper = DatabaseHelper.getInstance(getApplicationContext(), DatabaseHelper.BUSENISS);
            helper.setGPSCity(curCity);
        } else if (lastGPSCity != null && curCity != null) {
            DatabaseHelper helper = DatabaseHelper.getInstance(getApplicationContext(), DatabaseHelper.BUSENISS);

            // The new city is written only when the stored GPS city differs from lastGPSCity.
            if (!lastGPSCity.equals(helper.getGPSCity())) {
                helper.setGPSCity(curCity);
            }
        }

    }
}
