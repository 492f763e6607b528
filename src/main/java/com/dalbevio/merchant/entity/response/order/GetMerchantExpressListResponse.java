/*
 * Wraps the merchant's list of delivery companies, read from the JSON key expressList into
 * DeliveryCompanyInfo entries. Unlike the embedded entities, it extends BaseResponseEntity and
 * declares no CREATOR.
 */
package com.dalbevio.merchant.entity.response.order;

import com.dalbevio.merchant.entity.JSONField;
import com.dalbevio.merchant.entity.response.BaseResponseEntity;
import com.dalbevio.merchant.entity.response.embedded.order.DeliveryCompanyInfo;

import java.util.ArrayList;

public class GetMerchantExpressListResponse extends BaseResponseEntity {
	@JSONField(key = "expressList")
	private ArrayList<DeliveryCompanyInfo> expressList;

	/**
	 * Returns the stored list reference itself, which is null until set.
	 */
	public ArrayList<DeliveryCompanyInfo> getExpressList() {
		return expressList;
	}

	public void setExpressList(ArrayList<DeliveryCompanyInfo> expressList) {
		this.expressList = expressList;
	}
}
