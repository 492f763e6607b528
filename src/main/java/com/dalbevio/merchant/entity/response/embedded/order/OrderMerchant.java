/*
 * Wraps a single merchant phone number in a response entity that can be parcelled; the CREATOR
 * builds an empty instance and fills it through the inherited readFromParcel.
 */
package com.dalbevio.merchant.entity.response.embedded.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalbevio.merchant.entity.JSONField;
import com.dalbevio.merchant.entity.response.ParcelableResponseEntity;

public class OrderMerchant extends ParcelableResponseEntity {

    /**
     * Kept as a String, so leading zeros and separators survive; it is null when not provided.
     */
    @JSONField(key = "phoneNo")
    private String phoneNo;

    /**
     * Needed under this exact name for Android to recreate the object from a Parcel.
     */
    public static final Parcelable.Creator<OrderMerchant> CREATOR = new Parcelable.Creator<OrderMerchant>() {

        @Override
        public OrderMerchant[] newArray(int size) {
            return new OrderMerchant[size];
        }

        @Override
        public OrderMerchant createFromParcel(Parcel source) {
            OrderMerchant merchant = new OrderMerchant();
            merchant.readFromParcel(source);
            return merchant;
        }
    };

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

}
