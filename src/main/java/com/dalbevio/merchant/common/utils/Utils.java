package com.dalbevio.merchant.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.dalbevio.merchant.app.DalbevioFamilyApplication;
import com.dalbevio.merchant.common.Constants;
import com.dalbevio.merchant.entity.response.embedded.misc.VersionInfo;
import com.dalbevio.merchant.entity.response.embedded.sysuser.LoginOperationEntity;
import com.dalbevio.merchant.entity.response.sysuser.LoginResponse;
import com.dalbevio.merchant.entity.response.version.CheckUpdateResponse;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 工具类. Saved values live in the SharedPreferences file Constants.SHARED_PREFERENCE_FILENAME
 * under the SP_ keys of Constants.
 */
public class Utils {

	/**
	 * Operation ids in the login's operationList, after the handling menus they act on.
	 */
	private static final int OPERATION_DELIVERY = 1;
	private static final int OPERATION_PICKUP = 2;
	private static final int OPERATION_RECHARGE = 3;

	/**
	 * The signed-in staff member, kept for the life of the process.
	 */
	private static LoginResponse sLoginResponse = null;

	/**
	 * null or "" is a null text.
	 */
	public static boolean isNullText(CharSequence text) {
		return text == null || text.length() == 0;
	}

	/**
	 * MD5 of the UTF-8 bytes as 32 lower-case hex digits: "123456" gives
	 * e10adc3949ba59abbe56e057f20f883e.
	 */
	public static String getMd5(String text) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 设备IMEI, null when the device has none.
	 */
	public static String getIMEICode(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}

	public static String getOsVersionString() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * 设备型号
	 */
	public static String getDeviceType() {
		return Build.MODEL;
	}

	/**
	 * versionCode of this package, or 0 when it cannot be read.
	 */
	public static int getAppVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * versionName of this package, or "" when it cannot be read.
	 */
	public static String getAppVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Whether the activity is the one opened most recently among the running ones.
	 */
	public static boolean isTopActivity(Activity activity) {
		return DalbevioFamilyApplication.instance().getTopActivity() == activity;
	}

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(Constants.SHARED_PREFERENCE_FILENAME, Context.MODE_PRIVATE);
	}

	public static void saveUserToken(Context context, String token) {
		getPreferences(context).edit().putString(Constants.SP_USER_TOKEN, token).commit();
	}

	/**
	 * "" when no token is saved.
	 */
	public static String getUserToken(Context context) {
		return getPreferences(context).getString(Constants.SP_USER_TOKEN, "");
	}

	public static void clearUserToken(Context context) {
		getPreferences(context).edit().remove(Constants.SP_USER_TOKEN).commit();
	}

	public static void saveUserLoginName(Context context, String loginName) {
		getPreferences(context).edit().putString(Constants.SP_SAVED_LOGIN_NAME, loginName).commit();
	}

	public static String getSavedLoginName(Context context) {
		return getPreferences(context).getString(Constants.SP_SAVED_LOGIN_NAME, "");
	}

	public static void saveOpenfireUser(Context context, String openfireUser, String openfirePassword) {
		getPreferences(context).edit()
				.putString(Constants.SP_OPENFIRE_USER, openfireUser)
				.putString(Constants.SP_OPENFIRE_PASS, openfirePassword)
				.commit();
	}

	public static void saveIsLoginFlag(Context context, boolean isLogin) {
		getPreferences(context).edit().putBoolean(Constants.SP_ISLOGIN, isLogin).commit();
	}

	/**
	 * 清除记住密码标识
	 */
	public static void clearRememberFlag(Context context) {
		getPreferences(context).edit().remove(Constants.SP_REMEMBER_PASSWORD).commit();
	}

	/**
	 * 清除记住密码标识和保存的密码
	 */
	public static void clearRememberPasswordInfo(Context context) {
		getPreferences(context).edit()
				.remove(Constants.SP_REMEMBER_PASSWORD)
				.remove(Constants.SP_SAVED_PASSWORDMD5)
				.commit();
	}

	/**
	 * 保存更新信息. A response without versionInfo saves empty version fields.
	 */
	public static void saveUpdateInfo(Context context, CheckUpdateResponse response) {
		VersionInfo info = response.getVersionInfo();
		if (info == null) {
			info = new VersionInfo();
		}
		getPreferences(context).edit()
				.putBoolean(Constants.SP_UPDATE_AVAILABLE, response.isHasNewVersion())
				.putBoolean(Constants.SP_UPDATE_FORCE, response.isForce())
				.putString(Constants.SP_UPDATE_VERSION_NO, info.getVersionNo())
				.putString(Constants.SP_UPDATE_DOWNLOAD_URL, info.getDownloadUrl())
				.putString(Constants.SP_UPDATE_PACKAGE_SIZE, info.getSize())
				.putString(Constants.SP_UPDATE_DESCRIPTION, info.getAppVersionDescription())
				.commit();
	}

	/**
	 * 获取保存的更新信息
	 */
	public static CheckUpdateResponse getUpdateInfo(Context context) {
		SharedPreferences sp = getPreferences(context);
		CheckUpdateResponse response = new CheckUpdateResponse();
		response.setHasNewVersion(sp.getBoolean(Constants.SP_UPDATE_AVAILABLE, false));
		response.setForce(sp.getBoolean(Constants.SP_UPDATE_FORCE, false));
		VersionInfo info = new VersionInfo();
		info.setVersionNo(sp.getString(Constants.SP_UPDATE_VERSION_NO, null));
		info.setDownloadUrl(sp.getString(Constants.SP_UPDATE_DOWNLOAD_URL, null));
		info.setSize(sp.getString(Constants.SP_UPDATE_PACKAGE_SIZE, null));
		info.setAppVersionDescription(sp.getString(Constants.SP_UPDATE_DESCRIPTION, null));
		response.setVersionInfo(info);
		return response;
	}

	/**
	 * 保存下载更新包的id
	 */
	public static void saveTempDownloadApkID(Context context, long id) {
		getPreferences(context).edit().putLong(Constants.SP_TEMP_DOWNLOAD_ID, id).commit();
	}

	/**
	 * -1 when no download is saved.
	 */
	public static long getTempDownloadApkID(Context context) {
		return getPreferences(context).getLong(Constants.SP_TEMP_DOWNLOAD_ID, -1L);
	}

	/**
	 * Saves the version whose guide was shown.
	 */
	public static void saveFirstStartFlag(Context context, String version) {
		getPreferences(context).edit().putString(Constants.SP_FIRST_STARTUP, version).commit();
	}

	/**
	 * "" before the guide was ever shown.
	 */
	public static String getFirstStartFlag(Context context) {
		return getPreferences(context).getString(Constants.SP_FIRST_STARTUP, "");
	}

	public static void saveLoginResponse(LoginResponse loginResponse) {
		sLoginResponse = loginResponse;
	}

	/**
	 * null before a sign-in in this process.
	 */
	public static LoginResponse getLoginResponse() {
		return sLoginResponse;
	}

	/**
	 * 是否有处理自提订单的权限
	 */
	public static boolean hasHandlingPickupOrderAuth() {
		return hasOperation(OPERATION_PICKUP);
	}

	/**
	 * 是否有处理发货订单的权限
	 */
	public static boolean hasHandlingDeliveryOrderAuth() {
		return hasOperation(OPERATION_DELIVERY);
	}

	/**
	 * 是否有处理充值订单的权限
	 */
	public static boolean hasHandlingRechargeOrderAuth() {
		return hasOperation(OPERATION_RECHARGE);
	}

	/**
	 * Whether the signed-in staff member's operationList holds the id. No sign-in or no list
	 * gives false.
	 */
	private static boolean hasOperation(int operationId) {
		if (sLoginResponse != null && sLoginResponse.getOperationList() != null) {
			for (LoginOperationEntity operation : sLoginResponse.getOperationList()) {
				if (operation.getOperationId() == operationId) {
					return true;
				}
			}
		}
		return false;
	}
}
