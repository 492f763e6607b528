package com.dalbevio.merchant.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.dalbevio.merchant.activity.start.DalbevioLoginActivity;
import com.dalbevio.merchant.common.utils.Utils;
import com.dalbevio.merchant.location.LocationServiceRemote;
import com.dalbevio.merchant.push.InAppPushService;

import java.util.ArrayList;

/**
 * The application object. It keeps the running activities (BaseActivity registers each one from
 * onCreate to onDestroy), so logout and exit can finish them all.
 */
public class DalbevioFamilyApplication extends Application {

	private static DalbevioFamilyApplication theInstance = null;

	/**
	 * In creation order, so the last one is the activity opened most recently.
	 */
	private final ArrayList<Activity> mRunningActivities = new ArrayList<Activity>();

	/**
	 * Set when the user confirms a forced update.
	 */
	private boolean mUpdateForce = false;

	public static DalbevioFamilyApplication instance() {
		return theInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		theInstance = this;
	}

	public void addRunningActivity(Activity activity) {
		mRunningActivities.add(activity);
	}

	public void removeRunningActivity(Activity activity) {
		mRunningActivities.remove(activity);
	}

	/**
	 * The activity opened most recently that is not destroyed yet, or null.
	 */
	public Activity getTopActivity() {
		if (mRunningActivities.isEmpty()) {
			return null;
		}
		return mRunningActivities.get(mRunningActivities.size() - 1);
	}

	public void setUpdateForce(boolean updateForce) {
		mUpdateForce = updateForce;
	}

	/**
	 * 退出登录：清除token和登录标识，停止PUSH服务，关闭所有页面并打开登录页面
	 */
	public void logout() {
		Utils.clearUserToken(this);
		Utils.saveIsLoginFlag(this, false);
		stopService(new Intent(this, InAppPushService.class));
		finishAllActivities();

		Intent intent = new Intent(this, DalbevioLoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	/**
	 * 退出应用：关闭所有页面并停止服务。The process itself is left to the system.
	 */
	public void exit() {
		finishAllActivities();
		stopService(new Intent(this, InAppPushService.class));
		stopService(new Intent(this, LocationServiceRemote.class));
	}

	private void finishAllActivities() {
		// A copy, because each activity removes itself from the list when it is destroyed.
		for (Activity activity : new ArrayList<Activity>(mRunningActivities)) {
			activity.finish();
		}
	}
}
