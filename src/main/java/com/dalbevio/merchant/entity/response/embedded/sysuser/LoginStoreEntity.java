/*
 * Describes a store as returned in login data, with its id, logo and name mapped from the JSON
 * keys in the annotations. It can be written to and restored from a Parcel through CREATOR.
 */
package com.dalbevio.merchant.entity.response.embedded.sysuser;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalbevio.merchant.entity.JSONField;
import com.dalbevio.merchant.entity.response.ParcelableResponseEntity;

public class LoginStoreEntity extends ParcelableResponseEntity {
	@JSONField(key = "storeId")
	private long storeId;
	@JSONField(key = "logo")
	private String logo;
	@JSONField(key = "name")
	private String name;

	public long getStoreId() {
		return storeId;
	}

	public void setStoreId(long storeId) {
		this.storeId = storeId;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	/**
	 * Final, unlike the id and logo accessors, so subclasses cannot override access to the name.
	 */
	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public static final Parcelable.Creator<LoginStoreEntity> CREATOR = new Parcelable.Creator<LoginStoreEntity>() {

		@Override
		public LoginStoreEntity[] newArray(int size) {
			return new LoginStoreEntity[size];
		}

		@Override
		public LoginStoreEntity createFromParcel(Parcel source) {
			// Starts with storeId 0 and null strings until readFromParcel fills it.
			LoginStoreEntity store = new LoginStoreEntity();
			store.readFromParcel(source);
			return store;
		}
	};
}
