/*
 * Declares the search_history columns and abstract per-user operations: record a search key, list
 * a user's keys, and delete them. Users are identified by a long id.
 */
package com.dalbevio.merchant.db.table;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public abstract class SearchHistoryTable extends BaseColumn {

	public static final String TABLE_NAME = "search_history";
	public static final String USER_ID = "user_id";
	public static final String SEARCH_KEY = "search_key";
	public static final String SEARCH_PRIORITY = "search_priority";

	public abstract void updateSearchDataByUser(SQLiteDatabase db, long user_id, String key);

	public abstract ArrayList<String> getSearchListByUser(SQLiteDatabase db, long user_id);

	public abstract void deleteSearchListByUser(SQLiteDatabase db, long user_id);

}
