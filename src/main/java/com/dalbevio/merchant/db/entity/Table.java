/*
 * Runtime-visible marker placed on entity classes to record the database table name they map to.
 */
package com.dalbevio.merchant.db.entity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {
	   String tableName() default "";
}
