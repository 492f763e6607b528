package com.dalbevio.merchant.db.entity;

/**
 * One row of the dictionary table. fromCursor fills the annotated fields through their setters.
 */
@Table(tableName="dic")
public class DicInfo extends BaseQueryResult {
	/**字典ID*/
	@Column(name="_id")
	private int ID;
	/**编码*/
	@Column(name="code", type=TYPE_INTEGER)
	private int code;
	/**名称*/
	@Column(name="name", type=TYPE_STRING)
	private String name;
	/**类型*/
	@Column(name="type", type=TYPE_STRING)
	private String type;

	public final void setID(int iD) {
		ID = iD;
	}

	public final int getID() {
		return ID;
	}

	public final void setCode(int code) {
		this.code = code;
	}

	public final int getCode() {
		return code;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getName() {
		return name;
	}

	public final void setType(String type) {
		this.type = type;
	}

	public final String getType() {
		return type;
	}
}
