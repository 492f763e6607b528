/*
 * Response for replies without a body; its parse override ignores the JSON completely.
 */
package com.dalbevio.merchant.entity.response;

import org.json.JSONObject;

public class NobodyResponse extends BaseResponseEntity {

    @Override
    public void fromJSONObject(JSONObject src) {
        // do nothing
    }

}
