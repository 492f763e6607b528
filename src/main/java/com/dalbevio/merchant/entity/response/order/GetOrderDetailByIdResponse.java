/*
 * Gathers everything known about one order into a single response: the order itself, merchant and
 * store, recharge, agreement, discount, operations, payments, posting, pickup address, products,
 * points, payment info and the order id. Each field is filled from the JSON key named in its
 * annotation. Every accessor just reads or replaces its field, with no checks or defaults beyond
 * Java's own, so a section that is never set stays null and orderId stays 0.
 */
package com.dalbevio.merchant.entity.response.order;

import com.dalbevio.merchant.entity.JSONField;
import com.dalbevio.merchant.entity.response.BaseResponseEntity;
import com.dalbevio.merchant.entity.response.embedded.order.Order;
import com.dalbevio.merchant.entity.response.embedded.order.OrderAgreement;
import com.dalbevio.merchant.entity.response.embedded.order.OrderDiscount;
import com.dalbevio.merchant.entity.response.embedded.order.OrderIntegral;
import com.dalbevio.merchant.entity.response.embedded.order.OrderMerchant;
import com.dalbevio.merchant.entity.response.embedded.order.OrderOperate;
import com.dalbevio.merchant.entity.response.embedded.order.OrderPayInfo;
import com.dalbevio.merchant.entity.response.embedded.order.OrderPayment;
import com.dalbevio.merchant.entity.response.embedded.order.OrderPost;
import com.dalbevio.merchant.entity.response.embedded.order.OrderProduct;
import com.dalbevio.merchant.entity.response.embedded.order.OrderStore;
import com.dalbevio.merchant.entity.response.embedded.order.RechargeInfo;
import com.dalbevio.merchant.entity.response.embedded.pickup.PickUpAddressEntity;

import java.util.ArrayList;

public class GetOrderDetailByIdResponse extends BaseResponseEntity {
	@JSONField(key = "order")
	private Order order;
	@JSONField(key = "merchant")
	private OrderMerchant merchant;
	/**
	 * The JSON key is orderStore while the field and its accessors use store; the annotation key,
	 * not the field name, is what ties this field to the JSON.
	 */
	@JSONField(key = "orderStore")
	private OrderStore store;
	@JSONField(key = "rechargeInfo")
	private RechargeInfo rechargeInfo;
	@JSONField(key = "agreement")
	private OrderAgreement agreement;
	@JSONField(key = "orderDiscount")
	private OrderDiscount orderDiscount;
	/**
	 * The three lists are held as given, and their getters return the same ArrayList instance
	 * rather than a copy.
	 */
	@JSONField(key = "orderOperates")
	private ArrayList<OrderOperate> orderOperates;
	@JSONField(key = "payments")
	private ArrayList<OrderPayment> payments;

	@JSONField(key = "orderPost")
	private OrderPost orderPost;
	/**
	 * Uses PickUpAddressEntity from the pickup package rather than a type from the order package.
	 */
	@JSONField(key = "pickUp")
	private PickUpAddressEntity pickUp;
	@JSONField(key = "orderProducts")
	private ArrayList<OrderProduct> orderProducts;

	@JSONField(key = "orderIntegral")
	private OrderIntegral orderIntegral;

	@JSONField(key = "payInfo")
	private OrderPayInfo payInfo;
	/**
	 * A primitive long, so a fresh instance reports 0 rather than null when no id has been set.
	 */
	@JSONField(key = "orderId")
	private long orderId;

	/**
	 * Most accessors here are final; getPayInfo, getRechargeInfo and their setters are not, so
	 * they can be overridden.
	 */
	public final Order getOrder() {
		return order;
	}

	public final void setOrder(Order order) {
		this.order = order;
	}

	public final OrderMerchant getMerchant() {
		return merchant;
	}

	public final void setMerchant(OrderMerchant merchant) {
		this.merchant = merchant;
	}

	public final OrderStore getStore() {
		return store;
	}

	public final void setStore(OrderStore store) {
		this.store = store;
	}

	public final OrderAgreement getAgreement() {
		return agreement;
	}

	public final void setAgreement(OrderAgreement agreement) {
		this.agreement = agreement;
	}

	public final OrderDiscount getOrderDiscount() {
		return orderDiscount;
	}

	public final void setOrderDiscount(OrderDiscount orderDiscount) {
		this.orderDiscount = orderDiscount;
	}

	public final ArrayList<OrderOperate> getOrderOperates() {
		return orderOperates;
	}

	public final void setOrderOperates(ArrayList<OrderOperate> orderOperates) {
		this.orderOperates = orderOperates;
	}

	public final ArrayList<OrderPayment> getPayments() {
		return payments;
	}

	public final void setPayments(ArrayList<OrderPayment> payments) {
		this.payments = payments;
	}

	public final OrderPost getOrderPost() {
		return orderPost;
	}

	public final void setOrderPost(OrderPost orderPost) {
		this.orderPost = orderPost;
	}

	public final PickUpAddressEntity getPickUp() {
		return pickUp;
	}

	public final void setPickUp(PickUpAddressEntity pickUp) {
		this.pickUp = pickUp;
	}

	public final ArrayList<OrderProduct> getOrderProducts() {
		return orderProducts;
	}

	public final void setOrderProducts(ArrayList<OrderProduct> orderProducts) {
		this.orderProducts = orderProducts;
	}

	public final OrderIntegral getOrderIntegral() {
		return orderIntegral;
	}

	public final void setOrderIntegral(OrderIntegral orderIntegral) {
		this.orderIntegral = orderIntegral;
	}

	public OrderPayInfo getPayInfo() {
		return payInfo;
	}

	public void setPayInfo(OrderPayInfo payInfo) {
		this.payInfo = payInfo;
	}

	public final long getOrderId() {
		return orderId;
	}

	public final void setOrderId(long orderId) {
		this.orderId = orderId;
	}

	public RechargeInfo getRechargeInfo() {
		return rechargeInfo;
	}

	public void setRechargeInfo(RechargeInfo rechargeInfo) {
		this.rechargeInfo = rechargeInfo;
	}
}
