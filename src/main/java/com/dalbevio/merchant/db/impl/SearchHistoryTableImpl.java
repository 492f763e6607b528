/*
 * Keeps per-user search keywords in search_history, ranked by search_priority.
 * updateSearchDataByUser gives the saved keyword a priority one above the user's current highest.
 * It updates the row if the keyword is already stored once and inserts a new row otherwise.
 * getSearchListByUser sorts by priority descending, so it lists the latest search first.
 * deleteSearchListByUser clears one user's rows.
 */
package com.dalbevio.merchant.db.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalbevio.merchant.db.table.SearchHistoryTable;

import java.util.ArrayList;

public class SearchHistoryTableImpl extends SearchHistoryTable {
	private static  SearchHistoryTableImpl theInstance = null;
    private static final String [] ALL_COLUMNS = new String [] {"_id", "user_id", "search_key", "search_priority" };

    public static synchronized SearchHistoryTableImpl instance() {
        if (theInstance == null) {
            theInstance = new SearchHistoryTableImpl();
        }
        
        return theInstance;
    }
    @Override
    public void createTable(SQLiteDatabase db) {
        // _id autoincrements, while user_id and search_priority have no default and must be given
        // on every insert.
        String TABLE_CREATE = String.format("create table if not exists '%s'(" +
        		"'%s' integer primary key autoincrement, " +
        		"'%s' integer not null," +
        		"'%s' integer not null," +
        		"'%s' varchar not null default '');"
                , "search_history"
                , "_id", "user_id", "search_priority", "search_key");
        
        db.execSQL(TABLE_CREATE);
    }

    @Override
    public void updateTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        
    }

    @Override
    public String[] getAllColumns() {
        return ALL_COLUMNS;
    }

    @Override
    public void deleteSearchListByUser(SQLiteDatabase db, final long userId) {
    	Cursor c = db.query("search_history", getAllColumns(), "user_id=?",
                new String[]{String.valueOf(userId)}, null, null, null);
        // The delete runs only when the query found rows for this user; with none, nothing
        // changes.
        if(c != null && c.getCount() > 0 ) {
        	 db.delete("search_history", "user_id=?", new String[]{String.valueOf(userId)});
        }
        
        if (c != null) {
        	c.close();
        }
       
    }

    @Override
    public ArrayList<String> getSearchListByUser(SQLiteDatabase db,final long userId ) {
        Cursor c = db.query("search_history", getAllColumns(), "user_id=?", 
                new String[]{String.valueOf(userId)}, null, null, "search_priority DESC");
        // Returns null rather than an empty list when the user has no saved searches.
        if (c != null && c.getCount() > 0) {
            ArrayList<String> list = new ArrayList<String>();
            while(c.moveToNext()) {
                String item = c.getString(c.getColumnIndex("search_key"));
                list.add(item);
            }
            
            c.close();
            return list;
        }
        
        if (c != null) {
        	c.close();
        }
        
        return null;
         
    }

    @Override
    public void updateSearchDataByUser(SQLiteDatabase db, final long userId, final String data) {
        // Example: a user with priorities 1, 2 and 3 who searches again for the key at priority 1
        // gets 4 for it, which moves it to the top of the list.
        int searchPriority = getLastPriorityByUserId(db, userId);
        
        ContentValues values = new ContentValues();
        values.put("user_id", userId);
        values.put("search_key", data);
        values.put("search_priority", searchPriority + 1);
        Cursor c = db.query("search_history", getAllColumns(), "user_id=? and search_key=?", 
                new String[]{String.valueOf(userId), data}, null, null, null);
        // With no match, or with two or more rows for the same key, a fresh row is inserted
        // instead of an update.
        if (c != null && c.getCount() == 1) {
            //only one line, update it
            db.update("search_history", values, "user_id=? and search_key=?",
                    new String [] {String.valueOf(userId), data});
        } else {
            //otherwise insert a new row
            db.insert("search_history", null, values);
        }
        
        if(c != null) {
        	c.close();
        }
       
    }

    /**
     * Ordering by search_priority descending puts the maximum in the first row, so moveToFirst
     * reads it; the 0 fallback makes a user's first saved search priority 1.
     */
    private int getLastPriorityByUserId(SQLiteDatabase db, long userId) {
    	//get the user's highest priority above 0, or return 0
    	Cursor c = db.query("search_history", getAllColumns(), "search_priority>? and user_id=?", 
                new String[]{String.valueOf(0), String.valueOf(userId)}, null, null, "search_priority DESC");
    	if (c != null && c.getCount() > 0) {
    		c.moveToFirst();
    		int priority = c.getInt(c.getColumnIndex("search_priority"));
    		c.close();
    		return priority;
    	}
    	
    	if (c != null) {
    		c.close();
    	}
    		
    	return 0;
    }
}
