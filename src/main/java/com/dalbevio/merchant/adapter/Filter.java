/*
 * Abstract test whose apply returns a boolean for one response entity.
 */
package com.dalbevio.merchant.adapter;

import com.dalbevio.merchant.entity.response.BaseResponseEntity;

public abstract class Filter<E extends BaseResponseEntity> {  
    public abstract boolean apply(E e);
}
