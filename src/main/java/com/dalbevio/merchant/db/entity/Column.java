package com.dalbevio.merchant.db.entity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Runtime retention is needed so that fromCursor can read this annotation with getAnnotation.
 */
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
	String name() default "_id";
	// TYPE_INTEGER by default, so unannotated types are read with getInt.
	int type() default BaseQueryResult.TYPE_INTEGER;
}
