/*
 * A Filter whose and, or and not return the same instance without keeping their argument, and
 * whose apply returns false for every entity.
 */
package com.dalbevio.merchant.adapter;

import com.dalbevio.merchant.entity.response.BaseResponseEntity;

public class FilterSet<E extends BaseResponseEntity> extends Filter<E>{
    public FilterSet<E> and(Filter<E> filter){
    	return this;
    }
    public FilterSet<E> or(Filter<E> filter){
    	return this;
    }
    public FilterSet<E> not(Filter<E> filter){
    	return this;
    }

	@Override
	public boolean apply(E e) {
		return false;
	}   
}
