/*
 * Holds one row of an order list, a lighter form of Order with the same ids, codes and amounts
 * plus an orderTitle. It is filled from the @JSONField keys and parcelled through
 * ParcelableResponseEntity, so a row can be put in an Intent or Bundle.
 */
package com.dalbevio.merchant.entity.response.embedded.orderlist;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalbevio.merchant.entity.JSONField;
import com.dalbevio.merchant.entity.response.ParcelableResponseEntity;

/**
 * One row of an order list: what the row shows and what picks the detail screen a tap opens.
 */
public class OrderItem extends ParcelableResponseEntity {
	/**
	 * A long here as in Order, so a row's id compares with Order.getOrderId without narrowing.
	 */
	@JSONField(key = "orderId")
	private long orderId;
	/**
	 * orderType, orderStatus and postType stay as the server's int codes; nothing here checks
	 * their range.
	 */
	@JSONField(key = "orderType")
	private int orderType;
	@JSONField(key = "orderStatus")
	private int orderStatus;
	@JSONField(key = "postType")
	private int postType;
	@JSONField(key = "orderTitle")
	private String orderTitle;
	@JSONField(key = "userFullName")
	private String userFullName;
	@JSONField(key = "userPhoneNo")
	private String userPhoneNo;
	@JSONField(key = "totalAmount")
	private double totalAmount;
	@JSONField(key = "discountAmount")
	private double discountAmount;
	@JSONField(key = "orderTime")
	private String orderTime;

	public long getOrderId() {
		return orderId;
	}

	public void setOrderId(long orderId) {
		this.orderId = orderId;
	}

	public int getOrderType() {
		return orderType;
	}

	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}

	public int getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}

	public int getPostType() {
		return postType;
	}

	public void setPostType(int postType) {
		this.postType = postType;
	}

	public String getOrderTitle() {
		return orderTitle;
	}

	public void setOrderTitle(String orderTitle) {
		this.orderTitle = orderTitle;
	}

	public String getUserFullName() {
		return userFullName;
	}

	public void setUserFullName(String userFullName) {
		this.userFullName = userFullName;
	}

	public String getUserPhoneNo() {
		return userPhoneNo;
	}

	public void setUserPhoneNo(String userPhoneNo) {
		this.userPhoneNo = userPhoneNo;
	}

	public double getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(double totalAmount) {
		this.totalAmount = totalAmount;
	}

	public double getDiscountAmount() {
		return discountAmount;
	}

	public void setDiscountAmount(double discountAmount) {
		this.discountAmount = discountAmount;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	/**
	 * Same pattern as Order.CREATOR: Android finds this field by name, and createFromParcel has
	 * the base class's readFromParcel fill an empty OrderItem.
	 */
	public static final Parcelable.Creator<OrderItem> CREATOR = new Parcelable.Creator<OrderItem>() {

		@Override
		public OrderItem[] newArray(int size) {
			// Only allocates the slots; the elements stay null.
			return new OrderItem[size];
		}

		@Override
		public OrderItem createFromParcel(Parcel source) {
			OrderItem orderItem = new OrderItem();
			orderItem.readFromParcel(source);
			return orderItem;
		}
	};
}
