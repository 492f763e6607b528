package com.dalbevio.merchant.db.table;

import android.database.sqlite.SQLiteDatabase;

import com.dalbevio.merchant.db.entity.DicInfo;

import java.util.ArrayList;

/**
 * The dictionary: rows of a type key and a numeric code with a display name.
 */
public abstract class DictionaryTable extends BaseColumn {

	public abstract ArrayList<DicInfo> queryByType(SQLiteDatabase db, String type);

	public abstract void updateFromServer(SQLiteDatabase db, ArrayList<DicInfo> dicInfos);
}
