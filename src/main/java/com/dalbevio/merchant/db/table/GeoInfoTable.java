/*
 * Declares the geoinfo table's columns and an abstract store for one last position and three city
 * values (signup, selected and GPS). Each value is read and written through the SQLiteDatabase
 * passed in, with a setter paired to a getter for each.
 */
package com.dalbevio.merchant.db.table;

import android.database.sqlite.SQLiteDatabase;

public abstract class GeoInfoTable extends BaseColumn {

	public static final String TABLE_NAME = "geoinfo";
	public static final String LATITUDE = "latitude";
	public static final String LONGITUDE = "longitude";
	public static final String SIGNUP_CITY = "signup_city";
	public static final String SELECT_CITY = "select_city";
	public static final String GPS_CITY = "gps_city";

	public abstract void setLastGeoPos(SQLiteDatabase db, double latitude, double longitude);

	/**
	 * Returns both coordinates together as one double array rather than through two separate
	 * calls.
	 */
	public abstract double[] getLastGeoPos(SQLiteDatabase db);

	public abstract void setSignupCity(SQLiteDatabase db, String city);

	public abstract String getSignupCity(SQLiteDatabase db);

	public abstract void setSelectCity(SQLiteDatabase db, String city);

	public abstract String getSelectCity(SQLiteDatabase db);

	public abstract void setGPSCity(SQLiteDatabase db, String city);

	public abstract String getGPSCity(SQLiteDatabase db);
}
