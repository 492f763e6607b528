/*
 * Declares three column-name constants for push records, with PUSH_ID using the name _id.
 */
package com.dalbevio.merchant.db.table;

public abstract class PushTable extends BaseColumn {

	public static final String PUSH_ID = "_id";
	public static final String PUSH_TYPE = "push_type";
	public static final String CONTENT_ID = "content_id";

}
