/*
 * HTTP stack that picks Volley's connection and socket timeouts from the current network type.
 * When gzip support is configured, it also puts gzip encoding headers on JSON object requests. The
 * Context is held weakly so the stack does not keep it alive. Once the Context is gone, or no
 * active network is reported, the base timeout is used.
 */
package com.dalbevio.merchant.volleywrapper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.android.volley.Request;
import com.android.volley.toolbox.HttpClientStack;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.IOException;
import java.lang.ref.WeakReference;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.protocol.HTTP;

public class ScaledSOTimeoutHttpClientStack extends HttpClientStack {
	/**
	 * Read once when the class is initialised, so PropertyHelper.initialise must have run before
	 * this class is first used.
	 */
	private static final boolean DEBUG = PropertyHelper.isDebugOnDevPC();
	
	private WeakReference<Context> contextRef;

	public ScaledSOTimeoutHttpClientStack(HttpClient httpClient, Context context) {
		this(httpClient);
		this.contextRef = new WeakReference<Context>(context);
	}
	
	/**
	 * Leaves contextRef null, and the timeout code handles that the same way as a cleared
	 * reference.
	 */
	private ScaledSOTimeoutHttpClientStack(HttpClient httpClient) {
		super(httpClient);
	}

	@Override
	protected int evaluateSocketTimeoutMs() {
		// The socket timeout equals the connection timeout, so both follow the same network-based
		// value.
		return evaluateConnectionTimeoutMs();
	}

	@Override
	protected int evaluateConnectionTimeoutMs() {
		// Default for unknown network types, unlisted mobile subtypes, and a missing context or
		// network.
		int timeoutMs = 5000;
		if(null != this.contextRef && null != this.contextRef.get()) {
			ConnectivityManager connectivityManager = 
				(ConnectivityManager) this.contextRef.get().getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connectivityManager.getActiveNetworkInfo();
			if (null != info) {
				switch (info.getType()) {
				case ConnectivityManager.TYPE_WIFI:
					timeoutMs = 2000;
					break;
				case ConnectivityManager.TYPE_MOBILE:
					switch (info.getSubtype()) {
					case TelephonyManager.NETWORK_TYPE_UMTS:
					case TelephonyManager.NETWORK_TYPE_HSDPA:
					case TelephonyManager.NETWORK_TYPE_HSPA:
					case TelephonyManager.NETWORK_TYPE_HSPAP:
					case TelephonyManager.NETWORK_TYPE_HSUPA:
					case TelephonyManager.NETWORK_TYPE_1xRTT:
					case TelephonyManager.NETWORK_TYPE_LTE:
					case TelephonyManager.NETWORK_TYPE_EHRPD:
						timeoutMs = 3000;
						break;
					case TelephonyManager.NETWORK_TYPE_EDGE:
						timeoutMs = 4000;
						break;
					default:
						break;
					}
					break;
				default:
					break;
				}
			}
		}
		// The base value is doubled, or multiplied by five in debug mode. Wi-Fi gives 4000 ms
		// normally and 10000 ms in debug, and EDGE gives 8000 ms normally.
		return DEBUG ? timeoutMs * 5 : timeoutMs * 2;
	}
	
	@Override
	protected void onPrepareRequest(HttpUriRequest request, Request<?> r)
			throws IOException {
		if (r instanceof JsonObjectRequest) {
			if (VolleyWrapper.SUPPORT_GZIP()) {
				// Removing before adding leaves exactly one Accept-Encoding header with the value
				// gzip, whatever was set earlier.
				if(request.containsHeader("Accept-Encoding")) {
					request.removeHeaders("Accept-Encoding");
					request.addHeader("Accept-Encoding", "gzip");
				} else {
					request.addHeader("Accept-Encoding", "gzip");
				}
				// Content-Encoding is replaced the same way, so only a single gzip value remains.
				if(request.containsHeader(HTTP.CONTENT_ENCODING)) {
					request.removeHeaders(HTTP.CONTENT_ENCODING);
					request.addHeader(HTTP.CONTENT_ENCODING, "gzip");
				} else {
					request.addHeader(HTTP.CONTENT_ENCODING, "gzip");
				}
			}
		}
	}
}
