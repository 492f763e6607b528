/*
 * Reads a region table that this class never creates or alters, in which rows link to their parent
 * through parent_id and carry a region_level. Each name lookup picks one level (1, 2 or 3) and
 * returns an _id, and getParentIdByRegionId walks one step up. The list and single-row queries
 * build a RegionQuery and hand it to the inherited queryList and query methods.
 */
package com.dalbevio.merchant.db.impl;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalbevio.merchant.db.entity.RegionInfo;
import com.dalbevio.merchant.db.query.RegionQuery;
import com.dalbevio.merchant.db.table.RegionTable;

import java.util.ArrayList;

public class RegionTableImpl extends RegionTable {
	private static RegionTable theInstance;
	private String [] ALL_COLUMNS = new String[] { "_id", "parent_id", "region_name",
			"full_name", "region_level", "region_code", "region_symbol",
			"region_shortname", "order_no", "ctime", "utime", "del_flag" };
	
	/**
	 * Lazily creates the shared instance; synchronized so that first calls from two threads get
	 * the same object.
	 */
	public static final synchronized RegionTable instance() {
		if (theInstance == null) {
		    theInstance = new RegionTableImpl();
		}
		
		return theInstance;
	}
	
	@Override
	public void createTable(SQLiteDatabase db) {
		//the region table is not created here
	}

	@Override
	public void updateTable(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	
	@Override
	public String[] getAllColumns() {
		return ALL_COLUMNS;
	}

	@Override
	public int getRegionIdByProvinceName(SQLiteDatabase db, String provinceName) {
        Cursor c = db.rawQuery("select _id from region where region_name=? and region_level=1",
				new String[]{String.valueOf(provinceName)});
        int id = -1;
        // Any count other than exactly one, such as two same-named regions on one level, leaves
        // the result at -1.
        if (c != null && c.getCount() == 1) {
            c.moveToFirst();
            id = c.getInt(c.getColumnIndex("_id"));
        }
        if (c != null) {
            c.close();
        }
        return id;
	}

	@Override
	public int getRegionIdByCityName(SQLiteDatabase db, String cityName) {
        Cursor c = db.rawQuery("select _id from region where region_name=? and region_level=2",
				new String[]{String.valueOf(cityName)});
        int id = -1;
        if (c != null && c.getCount() == 1) {
            c.moveToFirst();
            id = c.getInt(c.getColumnIndex("_id"));
        }
        if (c != null) {
            c.close();
        }
        return id;
	}

	@Override
	public int getRegionIdByDistrictName(SQLiteDatabase db, String districtName) {
        Cursor c = db.rawQuery("select _id from region where region_name=? and region_level=3",
				new String[]{String.valueOf(districtName)});
        int id = -1;
        if (c != null && c.getCount() == 1) {
            c.moveToFirst();
            id = c.getInt(c.getColumnIndex("_id"));
        }
        if (c != null) {
            c.close();
        }
        return id;
	}

	@Override
	public ArrayList<RegionInfo> queryRegionsByParentId(SQLiteDatabase db,
			int parentId) {
		RegionQuery query = new RegionQuery();
		return queryList(db, query.where("parent_id", "=", parentId + "")
			.orderBy("order_no", true));
	}

	@Override
	public int getParentIdByRegionId(SQLiteDatabase db, int childId) {
		// childId is an int, so the quoted literal always holds digits; -1 comes back when no
		// single row matches.
		Cursor c = db.rawQuery("select parent_id from region where _id='" 
				+ childId + "'", null);
		int parentId = -1;
		if (c != null && c.getCount() == 1) {
			c.moveToFirst();
			parentId = c.getInt(c.getColumnIndex("parent_id"));
		}
		if (c != null) {
			c.close();
		}
		return parentId;
		
	}

	@Override
	public RegionInfo queryRegionById(SQLiteDatabase db, int id) {
		RegionQuery query = new RegionQuery();
		return (RegionInfo) query(db, query.where("_id", "=", id + ""));
	}
}
