/*
 * Carries one order as the server sends it and as it is passed between screens. Fields are filled
 * from the JSON keys in their @JSONField annotations. Parcelling goes through
 * ParcelableResponseEntity, and CREATOR rebuilds an Order by creating an empty one for
 * readFromParcel to fill. No amount is derived here: totalAmount, discountAmount and postMoney are
 * stored as sent, so any sum or difference of them is left to the caller. The coded ints keep the
 * server's numbers, to be compared against the codes named in the field comments.
 */
package com.dalbevio.merchant.entity.response.embedded.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalbevio.merchant.entity.JSONField;
import com.dalbevio.merchant.entity.response.ParcelableResponseEntity;

/**
 * 订单: the order itself, as the detail screens show it. The amounts are in yuan and the
 * times are text as the server formats them.
 */
public class Order extends ParcelableResponseEntity {
    /**
     * A long, so order ids beyond the int range still fit.
     */
    @JSONField(key = "orderId")
    private long orderId;
    /**
     * 订单类型, InAppPushService's ORDER_TYPE_* codes
     */
    @JSONField(key = "orderType")
    private int orderType;
    /**
     * 订单状态, InAppPushService's ORDER_STATUS_* codes
     */
    @JSONField(key = "orderStatus")
    private int orderStatus;
    /**
     * 邮寄类型: 1 快递, 2 自提
     */
    @JSONField(key = "postType")
    private int postType;
    /**
     * 收货状态: 1 is still to be collected; 3, 4 and 5 are received
     */
    @JSONField(key = "receivStatus")
    private int receivStatus;
    /**
     * 订单原价
     */
    @JSONField(key = "totalAmount")
    private double totalAmount;
    /**
     * 优惠后价格
     */
    @JSONField(key = "discountAmount")
    private double discountAmount;
    /**
     * 运费
     */
    @JSONField(key = "postMoney")
    private double postMoney;
    /**
     * 买家留言
     */
    @JSONField(key = "message")
    private String message;
    /**
     * 商家留言
     */
    @JSONField(key = "merchantMessage")
    private String merchantMessage;
    /**
     * 商家名称
     */
    @JSONField(key = "merchantName")
    private String merchantName;
    /**
     * Name and phone are kept as the text received; nothing here checks or formats them.
     */
    @JSONField(key = "userFullName")
    private String userFullName;
    @JSONField(key = "userPhoneNo")
    private String userPhoneNo;
    /**
     * 下单时间
     */
    @JSONField(key = "orderTime")
    private String orderTime;
    /**
     * 发货时间
     */
    @JSONField(key = "deliverDate")
    private String deliverDate;
    /**
     * 完成时间
     */
    @JSONField(key = "handleTime")
    private String handleTime;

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

    public int getReceivStatus() {
        return receivStatus;
    }

    public void setReceivStatus(int receivStatus) {
        this.receivStatus = receivStatus;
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

    public double getPostMoney() {
        return postMoney;
    }

    public void setPostMoney(double postMoney) {
        this.postMoney = postMoney;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMerchantMessage() {
        return merchantMessage;
    }

    public void setMerchantMessage(String merchantMessage) {
        this.merchantMessage = merchantMessage;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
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

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getDeliverDate() {
        return deliverDate;
    }

    public void setDeliverDate(String deliverDate) {
        this.deliverDate = deliverDate;
    }

    public String getHandleTime() {
        return handleTime;
    }

    public void setHandleTime(String handleTime) {
        this.handleTime = handleTime;
    }

    /**
     * Android looks up this public static field by name when it reads an Order back from a Parcel
     * or an Intent extra. Each entity class declares its own so the object created has the right
     * type.
     */
    public static final Parcelable.Creator<Order> CREATOR = new Parcelable.Creator<Order>() {

        @Override
        public Order[] newArray(int size) {
            // Only allocates the slots; every element stays null until filled.
            return new Order[size];
        }

        @Override
        public Order createFromParcel(Parcel source) {
            // Relies on the implicit no-argument constructor; every field of the new order then
            // comes from readFromParcel in the base class.
            Order order = new Order();
            order.readFromParcel(source);
            return order;
        }
    };
}
