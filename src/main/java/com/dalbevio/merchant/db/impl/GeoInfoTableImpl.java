/*
 * Keeps a single-row geoinfo table, row _id 0, holding three city names (selected, GPS and signup)
 * and a last latitude/longitude pair. createTable creates the table and seeds row 0, and
 * updateTable adds the two position columns to tables that lack them. The setters and getters then
 * read and write that one row, each city through its own column. Callers reach the shared object
 * through instance() and pass the open SQLiteDatabase on every call.
 */
package com.dalbevio.merchant.db.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalbevio.merchant.db.table.GeoInfoTable;

public class GeoInfoTableImpl extends GeoInfoTable {
    private static final String[] ALL_COLUMNS = new String[] {"_id", "select_city", "gps_city", "signup_city"};
    
    @Override
    public void createTable(SQLiteDatabase db) {
        String SQL = String.format("create table if not exists %s "
                + "( '%s' integer primary key, '%s' varchar not null default '上海市', '%s' varchar not null default '', '%s' varchar not null default '', "
                +         "'%s' double not null default 31.230509, '%s' double not null default 121.473727) ",
                "geoinfo", "_id", "select_city", "gps_city", "signup_city", "latitude", "longitude");
        db.execSQL(SQL);
        ContentValues values = new ContentValues();
        values.put("_id", 0);
        values.put("gps_city", "上海市");
        values.put("select_city", "上海市");
        values.put("signup_city", "上海市");
        // When row 0 already exists, the primary key clash makes insertOrThrow throw and the empty
        // catch ignores it, so repeated createTable calls keep the stored values.
        try {
            db.insertOrThrow("geoinfo", null, values);
        } catch (Exception e) { }
    }

    @Override
    public void updateTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A table made by createTable already has the position columns and is kept as it is.
        Cursor c = db.rawQuery("select * from geoinfo limit 0", null);
        // A limit 0 query returns no rows but its cursor still lists the table's columns, so
        // getColumnIndex returning -1 means latitude is absent.
        boolean hasPosition = c.getColumnIndex("latitude") != -1;
        c.close();
        if (hasPosition) {
            return;
        }
        try {
            // If either alter fails, the table is dropped and recreated. That resets all three
            // cities to the seeded values.
            db.execSQL("alter table geoinfo add column latitude double not null default 31.230509");
            db.execSQL("alter table geoinfo add column longitude double not null default 121.473727");
        } catch (Exception e) {
            db.execSQL("drop table geoinfo");
            createTable(db);
        }
    }
    
    @Override
    public String[] getAllColumns() {
        return ALL_COLUMNS;
    }

    @Override
    public void setSelectCity(SQLiteDatabase db, String selectCity) {
        // On a read-only database the call silently does nothing.
        if (!db.isReadOnly()) {
            ContentValues values = new ContentValues();
            values.put("select_city", selectCity);
            db.update("geoinfo", values, "_id=?", new String[]{String.valueOf(0)});
        }
    }

    @Override
    public void setGPSCity(SQLiteDatabase db, String gpsCity) {
        if (!db.isReadOnly()) {
            ContentValues values = new ContentValues();
            values.put("gps_city", gpsCity);
            db.update("geoinfo", values, "_id=?", new String[]{String.valueOf(0)});
        }
    }

    @Override
    public void setSignupCity(SQLiteDatabase db, String signupCity) {
        if (!db.isReadOnly()) {
            ContentValues values = new ContentValues();
            values.put("signup_city", signupCity);
            db.update("geoinfo", values, "_id=?", new String[]{String.valueOf(0)});
        }
    }
    
    /**
     * Reads one named city column of row 0 and returns null when the cursor is null or the row is
     * missing; cityType must be a column name, since it is used as the projection.
     */
    private String queryCity(SQLiteDatabase db, String cityType) {
        Cursor c = db.query("geoinfo", new String[] {cityType}, "_id=?", 
                new String[]{String.valueOf(0)}, null, null, null);
        String city = null;
        if (c != null && c.getCount() > 0 && c.moveToFirst()) {
            city = c.getString(c.getColumnIndex(cityType));
        }
        if (c != null) {
            c.close();
        }
        return city;
    }
    
    @Override
    public String getSelectCity(SQLiteDatabase db) {
        return queryCity(db, "select_city");
    }

    @Override
    public String getGPSCity(SQLiteDatabase db) {
        return queryCity(db, "gps_city");
    }

    @Override
    public String getSignupCity(SQLiteDatabase db) {
        return queryCity(db, "signup_city");
    }
    
    private static GeoInfoTable instance;
    
    /**
     * Lazily builds the one shared instance; synchronized so that concurrent first calls cannot
     * create two.
     */
    public static synchronized GeoInfoTable instance() {
        if (instance == null) {
            instance = new GeoInfoTableImpl();
        }
        return instance;
    }

    @Override
    public void setLastGeoPos(SQLiteDatabase db, double lat, double lng) {
        ContentValues values = new ContentValues();
        values.put("latitude", lat);
        values.put("longitude", lng);
        // A null where clause updates every row of the table; tables made by this class hold only
        // row 0.
        db.update("geoinfo", values, null, null);
    }

    @Override
    public double[] getLastGeoPos(SQLiteDatabase db) {
        Cursor c = db.query("geoinfo", new String[] {"longitude", "latitude"}, "_id=0", null, null, null, null); 
        double[] pos = null;
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            // Columns are looked up by name, so the array is latitude then longitude even though
            // the projection lists longitude first; pos stays null when row 0 is absent.
            pos = new double[] {c.getDouble(c.getColumnIndex("latitude")), c.getDouble(c.getColumnIndex("longitude"))};
        }
        if (c != null) {
            c.close();
        }
        return pos;
    }
}
