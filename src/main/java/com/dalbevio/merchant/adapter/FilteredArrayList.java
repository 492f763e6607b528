/*
 * An ArrayList limited to response entities, adding only a fixed serialization version identifier.
 */
package com.dalbevio.merchant.adapter;

import com.dalbevio.merchant.entity.response.BaseResponseEntity;

import java.util.ArrayList;

public class FilteredArrayList<E extends BaseResponseEntity> extends ArrayList<E> {
	
	private static final long serialVersionUID = -3728976321460310772L;
	
}
