package com.dalbevio.merchant.entity.response.embedded.orderlist;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalbevio.merchant.entity.response.ParcelableResponseEntity;

/**
 * Statistics sent with an order list under "stat". The list screens read none of it.
 */
public class OrderStatistics extends ParcelableResponseEntity {

	public static final Parcelable.Creator<OrderStatistics> CREATOR = new Parcelable.Creator<OrderStatistics>() {

		@Override
		public OrderStatistics[] newArray(int size) {
			return new OrderStatistics[size];
		}

		@Override
		public OrderStatistics createFromParcel(Parcel source) {
			OrderStatistics orderStatistics = new OrderStatistics();
			orderStatistics.readFromParcel(source);
			return orderStatistics;
		}
	};
}
