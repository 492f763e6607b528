/*
 * Query on the table named by RegionTable.TABLE_NAME, with rows mapped to RegionInfo. All of its
 * behaviour comes from BaseQuery's builder methods.
 */
package com.dalbevio.merchant.db.query;

import com.dalbevio.merchant.db.entity.RegionInfo;
import com.dalbevio.merchant.db.entity.Table;
import com.dalbevio.merchant.db.table.RegionTable;

@Table(tableName = RegionTable.TABLE_NAME)
@QueryResultEntity(resultClass = RegionInfo.class)
public class RegionQuery extends BaseQuery {
}
