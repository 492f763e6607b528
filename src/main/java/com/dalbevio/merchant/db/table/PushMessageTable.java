/*
 * Declares the push_message columns and abstract operations to insert a PushMessage, count rows
 * and delete rows by a list of ids, each on a database passed in.
 */
package com.dalbevio.merchant.db.table;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

public abstract class PushMessageTable extends BaseColumn {
	public static final String TABLE_NAME = "push_message";

	public static final String TITLE = "title";
	public static final String CONTENT = "content";
	public static final String MESSAGE_ID = "message_id";

	/**
	 * getAllColumns hands out this same array on every call, so changing an element changes it for
	 * every later caller.
	 */
	private static final String[] ALL_COLUMNS = new String[] { TITLE, CONTENT, MESSAGE_ID };

	@Override
	public String[] getAllColumns() {
		return ALL_COLUMNS;
	}

	public static final class PushMessage {
		public String id;
		public String title;
		public String content;
	}

	public abstract void insertPushMessage(SQLiteDatabase writableDatabase, PushMessage message);

	public abstract int getCount(SQLiteDatabase readableDatabase);

	public abstract void deleteByIds(SQLiteDatabase writableDatabase, List<String> ids);
}
