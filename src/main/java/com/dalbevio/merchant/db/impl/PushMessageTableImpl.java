/*
 * Stores push messages (title, content and message id) in a push_message table and offers
 * inserting one, deleting by message id and counting rows. Callers get the shared object from
 * instance() and pass the database to each call.
 */
package com.dalbevio.merchant.db.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalbevio.merchant.db.table.PushMessageTable;

import java.util.List;

public class PushMessageTableImpl extends PushMessageTable {
    private static PushMessageTable theInstance;
    @Override
    public void createTable(SQLiteDatabase db) {
        // SQLite accepts the vchar type name, and because it contains CHAR the columns get text
        // affinity.
        String SQL = "create table if not exists push_message ( title vchar not null default '', " +
        		"content vchar not null default '', message_id vchar not null default '');";
        db.execSQL(SQL);
    }

    @Override
    public void updateTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        
    }

    @Override
    public void insertPushMessage(SQLiteDatabase db, PushMessage message) {
        if (message != null) {
            ContentValues values = new ContentValues();
            values.put("content", message.content);
            values.put("message_id", message.id);
            values.put("title", message.title);
            db.insert("push_message", null, values);
        }
    }
    
    @Override
    public void deleteByIds(SQLiteDatabase db, List<String> ids) {
        // The empty-list check matters: with no ids the builder would turn "(" into ");" and the
        // SQL would fail.
        if (ids != null && ids.size() > 0) {
            // one placeholder per id, bound below
            StringBuffer whereClause = new StringBuffer();
            whereClause.append("(");
            for (String id : ids) {
                whereClause.append("?");
                whereClause.append(",");
            }
            // Replaces the trailing comma with the closing bracket, so for two ids "(?,?," becomes
            // "(?,?);" and the ids bind in list order.
            whereClause.replace(whereClause.length() - 1, whereClause.length(), ");");
            db.execSQL("delete from push_message where message_id in " + whereClause.toString(), ids.toArray());
        }
    }

    @Override
    public int getCount(SQLiteDatabase db) {
        // Counts every row by how many rows the cursor holds; the result is 0 when the cursor is
        // null.
        Cursor c = db.query("push_message", new String[] {"message_id"}, null, null, null, null, null);
        int count = 0;
        if (c != null) {
            count = c.getCount();
            c.close();
        }
        
        return count;
    }
    
    public static PushMessageTable instance() {
        if (theInstance == null) {
            theInstance = new PushMessageTableImpl();
        }
        
        return theInstance;
    }
}
