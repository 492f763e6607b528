/*
 * Query on the "dic" table with rows mapped to DicInfo, both declared by annotations that
 * BaseQuery reads.
 */
package com.dalbevio.merchant.db.query;

import com.dalbevio.merchant.db.entity.DicInfo;
import com.dalbevio.merchant.db.entity.Table;

@Table(tableName = "dic")
@QueryResultEntity(resultClass = DicInfo.class)
public class DictionaryQuery extends BaseQuery {

	public DictionaryQuery() {

	}
}
