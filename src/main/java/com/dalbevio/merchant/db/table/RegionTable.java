/*
 * Declares the region table's column names and abstract lookups over a parent-child hierarchy. The
 * lookups are: the children of a parent id, one region by id, a region id from a province, city or
 * district name, and the parent id of a region. Together they let callers walk the region tree
 * both down and up.
 */
package com.dalbevio.merchant.db.table;

import android.database.sqlite.SQLiteDatabase;

import com.dalbevio.merchant.db.entity.RegionInfo;

import java.util.ArrayList;

public abstract class RegionTable extends BaseColumn {
	public static final String TABLE_NAME = "region";

	public static final String REGION_CODE = "region_code";
	public static final String REGION_NAME = "region_name";
	public static final String FULL_NAME = "full_name";
	public static final String PARENT_ID = "parent_id";
	public static final String REGION_LEVEL = "region_level";
	public static final String ORDER_NO = "order_no";
	public static final String REGION_SHORTNAME = "region_shortname";
	public static final String REGION_SYMBOL = "region_symbol";
	public static final String CTIME = "ctime";
	public static final String UTIME = "utime";
	public static final String DEL_FLAG = "del_flag";

	public abstract ArrayList<RegionInfo> queryRegionsByParentId(SQLiteDatabase db, int parentId);

	public abstract RegionInfo queryRegionById(SQLiteDatabase db, int regionId);

	public abstract int getRegionIdByProvinceName(SQLiteDatabase db, String provinceName);

	public abstract int getRegionIdByCityName(SQLiteDatabase db, String cityName);

	public abstract int getRegionIdByDistrictName(SQLiteDatabase db, String district);

	public abstract int getParentIdByRegionId(SQLiteDatabase db, int selectRegionId);

}
