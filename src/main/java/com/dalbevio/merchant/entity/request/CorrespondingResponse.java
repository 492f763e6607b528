/*
 * Class-level runtime annotation linking a request class to the response class that
 * BaseRequestEntity registers for it.
 */
package com.dalbevio.merchant.entity.request;

import com.dalbevio.merchant.entity.response.BaseResponseEntity;
import com.dalbevio.merchant.entity.response.NobodyResponse;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @Summary:
 *
 *          Annotation class to tie Request class with Response class.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface CorrespondingResponse {
    /**
     * Defaults to NobodyResponse when a request names no response class.
     */
    public Class<? extends BaseResponseEntity> responseClass() default NobodyResponse.class;
}
