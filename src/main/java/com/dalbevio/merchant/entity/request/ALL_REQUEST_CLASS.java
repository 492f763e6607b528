/*
 * Process-wide static registry from request id to the response class for that request's reply.
 * BaseRequestEntity's constructor fills it, and it is read back by id.
 */
package com.dalbevio.merchant.entity.request;

import com.dalbevio.merchant.common.utils.Utils;
import com.dalbevio.merchant.entity.response.BaseResponseEntity;

import java.util.HashMap;

public class ALL_REQUEST_CLASS {
    private static final HashMap<String, Class<? extends BaseResponseEntity>> REQUEST_ID_TO_CLASS_MAP = new HashMap<String, Class<? extends BaseResponseEntity>>();

    /**
     * Returns null for an id that was never registered.
     */
    public static final Class<? extends BaseResponseEntity> getCorrespondingResponseClass(String requestId) {
        return REQUEST_ID_TO_CLASS_MAP.get(requestId);
    }

    /**
     * The first registration wins: later puts for the same id are ignored, and ids that
     * Utils.isNullText rejects are never stored.
     */
    public static final void putCorrespondingResonseClass(String requestId, Class<? extends BaseResponseEntity> inputClass) {
        if (!Utils.isNullText(requestId)) {
            if (!REQUEST_ID_TO_CLASS_MAP.containsKey(requestId)) {
                REQUEST_ID_TO_CLASS_MAP.put(requestId, inputClass);
            }
        }
    }
}
