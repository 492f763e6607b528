/*
 * Builds the parts of a SQL query: a where clause of ? placeholders with a matching argument
 * array, plus group-by and order-by strings. Each setter returns the same object, so calls can be
 * chained. The table name and the result type come from annotations on the concrete subclass, read
 * by reflection.
 */
package com.dalbevio.merchant.db.query;

import com.dalbevio.merchant.db.entity.BaseQueryResult;
import com.dalbevio.merchant.db.entity.Table;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public abstract class BaseQuery {
	/**
	 * The key is the column and the operator joined with no space, and the value is the bound
	 * argument. A repeated column+operator pair replaces the earlier value.
	 */
	private HashMap<String, String> selections = new HashMap<String, String>();
	private String groupBy;
	private String orderBy;

	/**
	 * where("age", ">=", "18") stores the key "age>=". selection() renders it as "age>=?", with
	 * "18" at the same position in selectionArgs().
	 */
	public BaseQuery where(String coulmn, String operator, String value) {
		selections.put(coulmn + operator, value);
		return this;
	}

	public BaseQuery groupBy(String column) {
		groupBy = column;
		return this;
	}

	public BaseQuery having(String condition) {
		return this;
	}

	/**
	 * orderBy("name", false) gives "name DESC".
	 */
	public BaseQuery orderBy(String column, boolean ascending) {
		orderBy = column + (ascending ? " ASC" : " DESC");
		return this;
	}

	/**
	 * Appends each key plus ? and joins them with " and ". Returns null when no where() call was
	 * made.
	 */
	public String selection() {
		Set<String> keys = selections.keySet();
		if (!keys.isEmpty()) {
			StringBuilder selection = new StringBuilder();
			for (Iterator<String> iterator = keys.iterator(); iterator.hasNext();) {
				String key = iterator.next();
				selection.append(key).append("?");
				if (iterator.hasNext()) {
					selection.append(" and ");
				}
			}
			return selection.toString();
		}
		return null;
	}

	/**
	 * Walks the same key set as selection(), so index i matches the i-th placeholder as long as no
	 * where() call happens between the two calls. Returns null when empty.
	 */
	public String[] selectionArgs() {
		Set<String> keys = selections.keySet();
		int size = keys.size();
		String[] args = null;
		if (size > 0) {
			args = new String[size];
			String[] keyArr = keys.toArray(new String[0]);
			for (int i = 0; i < keyArr.length; i++) {
				args[i] = selections.get(keyArr[i]);
			}
		}
		return args;
	}

	public String groupBy() {
		return groupBy;
	}

	public String having() {
		return null;
	}

	public String orderBy() {
		return orderBy;
	}

	public String getTableName() {
		Table annotation = getClass().getAnnotation(Table.class);
		if (annotation != null) {
			return annotation.tableName();
		}
		return "";
	}

	public Class<? extends BaseQueryResult> getResultClass() {
		QueryResultEntity annotation = getClass().getAnnotation(QueryResultEntity.class);
		if (annotation != null) {
			return annotation.resultClass();
		}
		return null;
	}
}
