package com.dalbevio.merchant.db.query;

import com.dalbevio.merchant.db.entity.BaseQueryResult;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * use this annotation on Query class to declare the result class.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface QueryResultEntity {
	Class<? extends BaseQueryResult> resultClass();
}
