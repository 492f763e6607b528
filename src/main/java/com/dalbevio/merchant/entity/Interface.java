/*
 * Class-level runtime annotation whose path, when not empty, replaces the package-derived
 * interface name in BaseRequestEntity.getInterface.
 */
package com.dalbevio.merchant.entity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Interface {
        String path() default "";
}
