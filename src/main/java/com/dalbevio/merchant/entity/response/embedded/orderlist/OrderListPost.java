/*
 * Holds the delivery and pickup details of a list entry: carrier name, carrier order number,
 * pickup time and a pickup code. All four are kept as strings exactly as received under their JSON
 * keys. CREATOR restores an instance from a Parcel by creating it empty and calling the inherited
 * readFromParcel.
 */
package com.dalbevio.merchant.entity.response.embedded.orderlist;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalbevio.merchant.entity.JSONField;
import com.dalbevio.merchant.entity.response.ParcelableResponseEntity;

public class OrderListPost extends ParcelableResponseEntity {
	@JSONField(key = "expressName")
	private String expressName;
	@JSONField(key = "expressOrderNo")
	private String expressOrderNo;
	/**
	 * Kept as a String, so no date parsing or validation happens here.
	 */
	@JSONField(key = "pickUpTime")
	private String pickUpTime;
	@JSONField(key = "starPickUpCode")
	private String starPickUpCode;

	public String getExpressName() {
		return expressName;
	}

	public void setExpressName(String expressName) {
		this.expressName = expressName;
	}

	public String getExpressOrderNo() {
		return expressOrderNo;
	}

	public void setExpressOrderNo(String expressOrderNo) {
		this.expressOrderNo = expressOrderNo;
	}

	public String getPickUpTime() {
		return pickUpTime;
	}

	public void setPickUpTime(String pickUpTime) {
		this.pickUpTime = pickUpTime;
	}

	public String getStarPickUpCode() {
		return starPickUpCode;
	}

	public void setStarPickUpCode(String starPickUpCode) {
		this.starPickUpCode = starPickUpCode;
	}

	public static final Parcelable.Creator<OrderListPost> CREATOR = new Parcelable.Creator<OrderListPost>() {
		@Override
		public OrderListPost createFromParcel(Parcel source) {
			// Needs the no-argument constructor, because the object is filled only after it is
			// created.
			OrderListPost post = new OrderListPost();
			post.readFromParcel(source);
			return post;
		}

		@Override
		public OrderListPost[] newArray(int size) {
			return new OrderListPost[size];
		}
	};
}
