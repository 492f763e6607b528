/*
 * Pairs an order entry with its posting details for one row of the order list. Each part maps from
 * the JSON key in its annotation, and CREATOR rebuilds the pair from a Parcel through the
 * inherited readFromParcel.
 */
package com.dalbevio.merchant.entity.response.embedded.orderlist;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalbevio.merchant.entity.JSONField;
import com.dalbevio.merchant.entity.response.ParcelableResponseEntity;

public class OrderListItem extends ParcelableResponseEntity {
	@JSONField(key = "order")
	private OrderItem order;
	/**
	 * Stays null on a fresh instance until it is set or read in.
	 */
	@JSONField(key = "orderPost")
	private OrderListPost orderPost;

	public OrderItem getOrder() {
		return order;
	}

	public void setOrder(OrderItem order) {
		this.order = order;
	}

	public OrderListPost getOrderPost() {
		return orderPost;
	}

	public void setOrderPost(OrderListPost orderPost) {
		this.orderPost = orderPost;
	}

	public static final Parcelable.Creator<OrderListItem> CREATOR = new Parcelable.Creator<OrderListItem>() {
		@Override
		public OrderListItem createFromParcel(Parcel source) {
			OrderListItem item = new OrderListItem();
			item.readFromParcel(source);
			return item;
		}

		@Override
		public OrderListItem[] newArray(int size) {
			return new OrderListItem[size];
		}
	};
}
