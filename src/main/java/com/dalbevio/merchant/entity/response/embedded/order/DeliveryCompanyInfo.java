/*
 * Describes one courier company as an id plus a display name, usable both as a response entity and
 * as a Parcelable. The CREATOR builds an empty instance and fills it through the readFromParcel
 * inherited from ParcelableResponseEntity.
 */
package com.dalbevio.merchant.entity.response.embedded.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalbevio.merchant.entity.JSONField;
import com.dalbevio.merchant.entity.response.ParcelableResponseEntity;

/**
 * 物流快递公司信息
 */
public class DeliveryCompanyInfo extends ParcelableResponseEntity {

    /**
     * A primitive long, so an unset id reads as 0, not null; callers cannot tell a missing id from
     * id 0.
     */
    @JSONField(key = "expressId")
    private long expressId;
    @JSONField(key = "name")
    private String name;

    /**
     * Declared after the fields here, but as a static field its position does not affect
     * unparceling.
     */
    public static final Parcelable.Creator<DeliveryCompanyInfo> CREATOR = new Parcelable.Creator<DeliveryCompanyInfo>() {

        @Override
        public DeliveryCompanyInfo createFromParcel(Parcel source) {
            DeliveryCompanyInfo deliveryCompanyInfo = new DeliveryCompanyInfo();
            deliveryCompanyInfo.readFromParcel(source);
            return deliveryCompanyInfo;
        }

        @Override
        public DeliveryCompanyInfo[] newArray(int size) {
            return new DeliveryCompanyInfo[size];
        }
    };

    public long getExpressId() {
        return expressId;
    }

    public void setExpressId(long expressId) {
        this.expressId = expressId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
