/*
 * Holds the store attached to an order detail. Each field is filled from the JSON key named in its
 * @JSONField annotation, and the class can also be passed through an Android Parcel. CREATOR
 * rebuilds an instance by constructing it empty and handing the parcel to the inherited
 * readFromParcel. The read order is therefore whatever that method uses, not anything declared
 * here.
 */
package com.dalbevio.merchant.entity.response.embedded.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalbevio.merchant.entity.JSONField;
import com.dalbevio.merchant.entity.response.ParcelableResponseEntity;

public class OrderStore extends ParcelableResponseEntity {
	/**
	 * A fresh instance holds 0 here until a value is set or read in.
	 */
	@JSONField(key = "storeId")
	private long storeId;
	@JSONField(key = "storeName")
	private String storeName;
	@JSONField(key = "receiptNo")
	private String receiptNo;
	@JSONField(key = "gender")
	private int gender;
	@JSONField(key = "httpImageUrl")
	private String httpImageUrl;
	@JSONField(key = "address")
	private String address;
	@JSONField(key = "phoneNums")
	private String phoneNums;

	/**
	 * This getter is final, as are the other accessors for the first four fields, so subclasses
	 * cannot override them; the image, address and phone accessors are not final.
	 */
	public final long getStoreId() {
		return storeId;
	}

	public final void setStoreId(long storeId) {
		this.storeId = storeId;
	}

	public final String getStoreName() {
		return storeName;
	}

	public final void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public final String getReceiptNo() {
		return receiptNo;
	}

	public final void setReceiptNo(String receiptNo) {
		this.receiptNo = receiptNo;
	}

	public final int getGender() {
		return gender;
	}

	public final void setGender(int gender) {
		this.gender = gender;
	}

	public String getHttpImageUrl() {
		return httpImageUrl;
	}

	public void setHttpImageUrl(String httpImageUrl) {
		this.httpImageUrl = httpImageUrl;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhoneNums() {
		return phoneNums;
	}

	public void setPhoneNums(String phoneNums) {
		this.phoneNums = phoneNums;
	}

	/**
	 * Android looks up a public static field named exactly CREATOR to unmarshal this type, so
	 * renaming or removing it breaks reading OrderStore from a Parcel.
	 */
	public static final Parcelable.Creator<OrderStore> CREATOR = new Parcelable.Creator<OrderStore>() {

		@Override
		public OrderStore[] newArray(int size) {
			// Returns an array of the requested length whose elements are all null, as the
			// Parcelable contract expects.
			return new OrderStore[size];
		}

		@Override
		public OrderStore createFromParcel(Parcel source) {
			// The no-argument constructor must stay available, because the object is created empty
			// and filled afterwards.
			OrderStore store = new OrderStore();
			store.readFromParcel(source);
			return store;
		}
	};
}
