package com.dalbevio.merchant.db.entity;

/**
 * One row of the region table. Only the annotated fields are filled by fromCursor. The table's
 * other columns, such as full_name or order_no, are ignored.
 */
@Table(tableName="region")
public class RegionInfo extends BaseQueryResult {
	/**区域ID*/
	@Column(name="_id")
	private int ID;
	/**父级别ID*/
	@Column(name="parent_id")	
	private int parentId;
	/**区域名称*/
	@Column(name="region_name", type=TYPE_STRING)	
	private String regionName;
	/**区域等级*/
	@Column(name="region_level", type=TYPE_INTEGER)	
	private int regionLevel;
	/**区域编码*/
	@Column(name="region_code", type=TYPE_STRING)	
	private String regionCode;
	/**行政代码*/
	@Column(name="region_symbol", type=TYPE_STRING)	
	private String regionSymbol;
	/**区域短名称*/
	@Column(name="region_shortname", type=TYPE_STRING)	
	private String regionShortName;
	/** 创建时间*/
	@Column(name="ctime", type=TYPE_STRING)
	private String ctime;
	/** 更新时间*/
	@Column(name="utime", type=TYPE_STRING)
	private String utime;
	
	
	/**
	 * fromCursor finds this setter by name: field parentId maps to setParentId(int). Renaming the
	 * field or this accessor breaks the mapping, and the failure is only printed.
	 */
	public final int getParentId() {
		return parentId;
	}
	public final void setParentId(int parentId) {
		this.parentId = parentId;
	}
	/**
	 * @param regionName the regionName to set
	 */
	public final void setRegionName(String regionName) {
		this.regionName = regionName;
	}
	/**
	 * @return the regionName
	 */
	public final String getRegionName() {
		// Stays null when the row's region_name is SQL NULL, because getString returns null.
		return regionName;
	}
	/**
	 * @param iD the iD to set
	 */
	public final void setID(int iD) {
		ID = iD;
	}
	/**
	 * @return the iD
	 */
	public final int getID() {
		return ID;
	}
	/**
	 * @param regionLevel the regionLevel to set
	 */
	public final void setRegionLevel(int regionLevel) {
		this.regionLevel = regionLevel;
	}
	/**
	 * @return the regionLevel
	 */
	public final int getRegionLevel() {
		return regionLevel;
	}
	/**
	 * @param regionCode the regionCode to set
	 */
	public final void setRegionCode(String regionCode) {
		this.regionCode = regionCode;
	}
	/**
	 * @return the regionCode
	 */
	public final String getRegionCode() {
		return regionCode;
	}
	/**
	 * @param regionSymbol the regionSymbol to set
	 */
	public final void setRegionSymbol(String regionSymbol) {
		this.regionSymbol = regionSymbol;
	}
	/**
	 * @return the regionSymbol
	 */
	public final String getRegionSymbol() {
		return regionSymbol;
	}
	/**
	 * @param regionShortName the regionShortName to set
	 */
	public final void setRegionShortName(String regionShortName) {
		this.regionShortName = regionShortName;
	}
	/**
	 * @return the regionShortName
	 */
	public final String getRegionShortName() {
		return regionShortName;
	}

	/**
	 * @param ctime the ctime to set
	 */
	public final void setCtime(String ctime) {
		this.ctime = ctime;
	}
	/**
	 * @return the ctime
	 */
	public final String getCtime() {
		return ctime;
	}
	/**
	 * @param utime the utime to set
	 */
	public final void setUtime(String utime) {
		this.utime = utime;
	}
	/**
	 * @return the utime
	 */
	public final String getUtime() {
		return utime;
	}
}
