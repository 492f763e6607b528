/*
 * Holds one pickup point, of which only the name is read, from the JSON key "name". CREATOR lets
 * it travel in a Parcel, creating it empty and then filling it through readFromParcel.
 */
package com.dalbevio.merchant.entity.response.embedded.pickup;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalbevio.merchant.entity.JSONField;
import com.dalbevio.merchant.entity.response.ParcelableResponseEntity;

/**
 * 自提点: the place where a pickup order is collected, shown by its name.
 */
public class PickUpAddressEntity extends ParcelableResponseEntity {
    @JSONField(key = "name")
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public static final Parcelable.Creator<PickUpAddressEntity> CREATOR = new Parcelable.Creator<PickUpAddressEntity>() {

        @Override
        public PickUpAddressEntity[] newArray(int size) {
            return new PickUpAddressEntity[size];
        }

        @Override
        public PickUpAddressEntity createFromParcel(Parcel source) {
            // Relies on the implicit no-argument constructor.
            PickUpAddressEntity pickUp = new PickUpAddressEntity();
            pickUp.readFromParcel(source);
            return pickUp;
        }
    };
}
