/*
 * Represents one page of a merchant order list: a hasMore flag and a list of OrderListItem
 * entries, each taken from the JSON key in its annotation and restorable from a Parcel through
 * CREATOR.
 */
package com.dalbevio.merchant.entity.response.embedded.orderlist;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalbevio.merchant.entity.JSONField;
import com.dalbevio.merchant.entity.response.ParcelableResponseEntity;

import java.util.ArrayList;

public class OrderListEntity extends ParcelableResponseEntity {
	/**
	 * A new instance reports false until this is set.
	 */
	@JSONField(key = "hasMore")
	private boolean hasMore;
	@JSONField(key = "list")
	private ArrayList<OrderListItem> list;

	public boolean isHasMore() {
		return hasMore;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes made by the caller show up in this
	 * entity; it is null until set.
	 */
	public ArrayList<OrderListItem> getList() {
		return list;
	}

	public void setList(ArrayList<OrderListItem> list) {
		this.list = list;
	}

	public static final Parcelable.Creator<OrderListEntity> CREATOR = new Parcelable.Creator<OrderListEntity>() {
		@Override
		public OrderListEntity createFromParcel(Parcel source) {
			OrderListEntity orderList = new OrderListEntity();
			orderList.readFromParcel(source);
			return orderList;
		}

		@Override
		public OrderListEntity[] newArray(int size) {
			return new OrderListEntity[size];
		}
	};
}
