package com.dalbevio.merchant.db.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalbevio.merchant.db.entity.BaseQueryResult;
import com.dalbevio.merchant.db.query.BaseQuery;

import java.util.ArrayList;

/**
 * Base of every table. A table creates and upgrades itself, names its columns, and reads rows
 * through a BaseQuery, which gives the table name, the where clause with its values, and the
 * result class each row is filled into.
 */
public abstract class BaseColumn {

	public abstract void createTable(SQLiteDatabase db);

	public abstract void updateTable(SQLiteDatabase db, int oldVersion, int newVersion);

	/**
	 * The projection of query and queryList.
	 */
	public abstract String[] getAllColumns();

	/**
	 * The first matching row, or null when none matches.
	 */
	public BaseQueryResult query(SQLiteDatabase db, BaseQuery query) {
		ArrayList<BaseQueryResult> list = queryList(db, query);
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * Every matching row, each filled into a new instance of the query's result class. The where
	 * values are bound as parameters. No match gives an empty list.
	 */
	@SuppressWarnings("unchecked")
	public <T extends BaseQueryResult> ArrayList<T> queryList(SQLiteDatabase db, BaseQuery query) {
		ArrayList<T> list = new ArrayList<T>();
		Cursor c = db.query(query.getTableName(), getAllColumns(), query.selection(),
				query.selectionArgs(), query.groupBy(), query.having(), query.orderBy());
		try {
			while (c.moveToNext()) {
				T item = (T) query.getResultClass().newInstance();
				item.fromCursor(c, this);
				list.add(item);
			}
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} finally {
			c.close();
		}
		return list;
	}
}
