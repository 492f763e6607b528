/*
 * Header sent under "head" in a CommonRequest. create builds it from the action id, the stored
 * user token and app version, and the city saved in the local database. Its getInterface and
 * getAction return empty strings, so its getBaseUrl picks the app service base URL.
 */
package com.dalbevio.merchant.entity.request;

import android.content.Context;

import com.dalbevio.merchant.common.utils.Utils;
import com.dalbevio.merchant.db.DatabaseHelper;
import com.dalbevio.merchant.entity.JSONField;

public class CommonRequestHeader extends BaseRequestEntity {
	/**
	 * Serialized as "id"; it holds the action without ".do", the same key ALL_REQUEST_CLASS uses
	 * to find the response class.
	 */
	@JSONField(key = "id")
	private String requestId;
	@JSONField(key = "token")
	private String token;
	@JSONField(key = "version")
	private String version;
	@JSONField(key = "regionId")
	private String regionId;
	@JSONField(key = "appUUID")
	private String appUUID;
	@JSONField(key = "uniqueId")
	private String uniqueId;
	@JSONField(key = "uniqueRequired")
	private String uniqueRequired;
	
	@JSONField(key = "gpsCity")
	private String gpsCity;
	@JSONField(key = "selectCityId")
	private String selectCityId;
	
	
	public final String getRegionId() {
		return regionId;
	}

	public final void setRegionId(String regionId) {
		this.regionId = regionId;
	}

	public final String getAppUUID() {
		return appUUID;
	}

	public final void setAppUUID(String appUUID) {
		this.appUUID = appUUID;
	}

	public final String getUniqueId() {
		return uniqueId;
	}

	public final void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}

	public final String getUniqueRequired() {
		return uniqueRequired;
	}

	public final void setUniqueRequired(String uniqueRequired) {
		this.uniqueRequired = uniqueRequired;
	}
	
	
	
	public final String getGpsCity() {
		return gpsCity;
	}

	public final void setGpsCity(String gpsCity) {
		this.gpsCity = gpsCity;
	}

	public final String getSelectCityId() {
		return selectCityId;
	}

	public final void setSelectCityId(String selectCityId) {
		this.selectCityId = selectCityId;
	}

	public static CommonRequestHeader create(Context context, String action) {
		CommonRequestHeader header = new CommonRequestHeader();

		// Ids that Utils.isNullText rejects throw at once, before any database access.
		if (Utils.isNullText(action)) {
			throw new RuntimeException("Request id must NOT be NULL");
		}

		header.setRequestId(action);
		header.setToken(Utils.getUserToken(context));
		header.setVersion(Utils.getAppVersionName(context));
		header.setAppUUID("com.dalbevio.merchant.app");
		
		// The saved city is looked up by name in the region database. Both ids come from the same
		// call, so selectCityId and regionId always hold the same number, written as text, e.g. 42
		// becomes "42".
		String citySelected =  DatabaseHelper.getInstance(context, DatabaseHelper.BUSENISS).getSelectCity();
		int selectCityId = DatabaseHelper.getInstance(context, DatabaseHelper.REGION).getRegionIdByCityName(citySelected);
		int regionId = DatabaseHelper.getInstance(context, DatabaseHelper.REGION).getRegionIdByCityName(citySelected);
		
		header.setGpsCity(citySelected);
		header.setSelectCityId(String.valueOf(selectCityId));
    	header.setRegionId(String.valueOf(regionId));
    	
    	// Set to empty strings; toJSONObject would also send "" for these if they were null.
    	header.setUniqueId("");
		header.setUniqueRequired("");
		
		return header;
	}
	
	public static CommonRequestHeader create(Context context, BaseRequestEntity request){

            return create(context, request.getAction().replace(".do", ""));
    }

	public final String getRequestId() {
		return requestId;
	}

	public final void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	public final String getToken() {
		return token;
	}

	public final void setToken(String token) {
		this.token = token;
	}

	public final String getVersion() {
		return version;
	}

	public final void setVersion(String version) {
		this.version = version;
	}

	@Override
	public String getInterface() {
		return "";
	}

	@Override
	public String getAction() {
		return "";
	}
}
