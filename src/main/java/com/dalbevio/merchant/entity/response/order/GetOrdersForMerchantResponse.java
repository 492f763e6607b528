/*
 * Answers a merchant order query with two parts: statistics under the JSON key stat, and a page of
 * orders under orderList whose hasMore flag and item list come from OrderListEntity.
 */
package com.dalbevio.merchant.entity.response.order;

import com.dalbevio.merchant.entity.JSONField;
import com.dalbevio.merchant.entity.response.BaseResponseEntity;
import com.dalbevio.merchant.entity.response.embedded.orderlist.OrderListEntity;
import com.dalbevio.merchant.entity.response.embedded.orderlist.OrderStatistics;

public class GetOrdersForMerchantResponse extends BaseResponseEntity {
	@JSONField(key = "stat")
	private OrderStatistics stat;
	@JSONField(key = "orderList")
	private OrderListEntity orderList;

	public OrderStatistics getStat() {
		return stat;
	}

	public void setStat(OrderStatistics stat) {
		this.stat = stat;
	}

	/**
	 * Null on a fresh instance, so getOrderList().getList() throws a NullPointerException until a
	 * value is set.
	 */
	public OrderListEntity getOrderList() {
		return orderList;
	}

	public void setOrderList(OrderListEntity orderList) {
		this.orderList = orderList;
	}
}
