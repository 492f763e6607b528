/*
 * Stand-in for the map SDK's SDKInitializer (the SDK is not served): keeps the application
 * context that GeoCoder uses.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	private static Context context;

	public static void initialize(Context appContext) {
		context = appContext.getApplicationContext();
	}

	public static Context getContext() {
		return context;
	}
}
