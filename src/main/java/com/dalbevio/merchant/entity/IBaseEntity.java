/*
 * Contract for entities that convert to and from an org.json JSONObject and an Android Bundle, in
 * both directions.
 */
package com.dalbevio.merchant.entity;

import android.os.Bundle;

import org.json.JSONObject;

public interface IBaseEntity {
        public JSONObject toJSONObject();
        public void fromJSONObject(JSONObject jsonObject);
        public Bundle toBundle();
        public void fromBundle(Bundle bundle);
}
