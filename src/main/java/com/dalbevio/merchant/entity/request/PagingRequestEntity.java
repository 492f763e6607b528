/*
 * Base for paged requests, whose subclasses store the start index and page size. The fluent
 * setters return this, cast to whatever type the caller expects.
 */
package com.dalbevio.merchant.entity.request;

public abstract class PagingRequestEntity extends BaseRequestEntity {
	public abstract int getStartIndex();

	public abstract int getPageSize();

	public abstract void setStartIndex(int startIndex);

	public abstract void setPageSize(int pageSize);
	
	/**
	 * The cast is unchecked, so assigning the result to a type the object is not throws
	 * ClassCastException at that point.
	 */
	public <T extends PagingRequestEntity> T startIndex(int startIndex){
		setStartIndex(startIndex);
		return (T)this;
	}
	public <T extends PagingRequestEntity> T pageSize(int pageSize){
		setPageSize(pageSize);
		return (T)this;
	}
}
