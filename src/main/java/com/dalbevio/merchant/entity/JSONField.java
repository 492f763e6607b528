/*
 * Runtime field annotation naming the JSON key; BaseRequestEntity.toJSONObject serializes only the
 * declared fields that carry it.
 */
package com.dalbevio.merchant.entity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface JSONField {
        String key() default "";
}
