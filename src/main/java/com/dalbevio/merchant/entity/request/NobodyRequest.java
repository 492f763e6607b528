/*
 * Base for requests without parameters: it serializes to an empty JSON object and accepts JSON
 * input without throwing.
 */
package com.dalbevio.merchant.entity.request;

import org.json.JSONObject;

public abstract class NobodyRequest extends BaseRequestEntity {
        @Override
        public JSONObject toJSONObject() {
                return new JSONObject();
        }

        @Override
        public void fromJSONObject(JSONObject json) {
        }

}
