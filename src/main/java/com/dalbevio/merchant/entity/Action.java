/*
 * Runtime-retained annotation for types that carries one action string, read through reflection,
 * with an empty default.
 */
package com.dalbevio.merchant.entity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Action {
	String action() default "";
}
