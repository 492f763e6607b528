/*
 * Collects an order's delivery and receipt details in one entity. The delivery part covers the
 * courier id, name and tracking number, the region, address, recipient name, phone and postcode.
 * It also holds pickup time and code, receipt type, title, content and amount, and one handling
 * time. The CREATOR rebuilds an instance by constructing it empty and passing the Parcel to
 * readFromParcel inherited from ParcelableResponseEntity. Each field maps to a @JSONField key with
 * its own name, and all times and codes stay strings.
 */
package com.dalbevio.merchant.entity.response.embedded.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalbevio.merchant.entity.JSONField;
import com.dalbevio.merchant.entity.response.ParcelableResponseEntity;

/**
 * 邮寄方式
 */
public class OrderPost extends ParcelableResponseEntity {

    /**
     * Static CREATOR that Android looks up by name when unparceling this entity.
     */
    public static final Parcelable.Creator<OrderPost> CREATOR = new Parcelable.Creator<OrderPost>() {

        @Override
        public OrderPost[] newArray(int size) {
            return new OrderPost[size];
        }

        @Override
        public OrderPost createFromParcel(Parcel source) {
            OrderPost op = new OrderPost();
            // The inherited readFromParcel decides how the sixteen fields are restored; this class
            // adds no parcel logic.
            op.readFromParcel(source);
            return op;
        }
    };

    /**
     * 物流ID
     */
    @JSONField(key = "expressId")
    private long expressId;
    /**
     * 物流公司名称
     */
    @JSONField(key = "expressName")
    private String expressName;
    /**
     * 物流订单号
     */
    @JSONField(key = "expressOrderNo")
    private String expressOrderNo;
    /**
     * 地区ID
     */
    @JSONField(key = "regionId")
    private int regionId;
    /**
     * 地区全名
     */
    @JSONField(key = "regionFullName")
    private String regionFullName;
    /**
     * 地址
     */
    @JSONField(key = "address")
    private String address;
    /**
     * 收货人
     */
    @JSONField(key = "fullName")
    private String fullName;
    /**
     * 电话号码
     */
    @JSONField(key = "phoneNo")
    private String phoneNo;
    /**
     * 邮编
     */
    @JSONField(key = "postcode")
    private String postcode;
    /**
     * 取货时间
     */
    @JSONField(key = "pickUpTime")
    private String pickUpTime;
    /**
     * 取货码
     */
    @JSONField(key = "pickUpCode")
    private String pickUpCode;
    /**
     * 发票类型
     */
    @JSONField(key = "receiptType")
    private String receiptType;
    /**
     * 发票抬头
     */
    @JSONField(key = "receiptTitle")
    private String receiptTitle;
    /**
     * 发票内容
     */
    @JSONField(key = "receiptContent")
    private String receiptContent;
    /**
     * 发票金额
     */
    @JSONField(key = "receiptMoney")
    private double receiptMoney;

    /**
     * 操作时间 发货时间／取货时间
     */
    @JSONField(key = "handleTime")
    private String handleTime;

    /**
     * regionId is an int while expressId is a long; an unset region reads as 0.
     */
    public int getRegionId() {
        return regionId;
    }

    public void setRegionId(int regionId) {
        this.regionId = regionId;
    }

    /**
     * Address parts (region name, street address, recipient, phone, postcode) are independent
     * strings; nothing here joins or checks them.
     */
    public final String getRegionFullName() {
        return regionFullName;
    }

    public final void setRegionFullName(String regionFullName) {
        this.regionFullName = regionFullName;
    }

    public final String getAddress() {
        return address;
    }

    public final void setAddress(String address) {
        this.address = address;
    }

    public final String getFullName() {
        return fullName;
    }

    public final void setFullName(String fullName) {
        this.fullName = fullName;
    }

    /**
     * Phone number kept as text so formatting and leading zeros are preserved.
     */
    public final String getPhoneNo() {
        return phoneNo;
    }

    public final void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    /**
     * Pickup time and pickup code are plain strings; they may be null for an order that is shipped
     * instead of picked up.
     */
    public final String getPickUpTime() {
        return pickUpTime;
    }

    public final void setPickUpTime(String pickUpTime) {
        this.pickUpTime = pickUpTime;
    }

    /**
     * The code is returned as received, with no formatting or validation.
     */
    public final String getPickUpCode() {
        return pickUpCode;
    }

    public final void setPickUpCode(String pickUpCode) {
        this.pickUpCode = pickUpCode;
    }

    /**
     * Receipt type is a String here, not an int code, so comparisons must be string comparisons.
     */
    public final String getReceiptType() {
        return receiptType;
    }

    public final void setReceiptType(String receiptType) {
        this.receiptType = receiptType;
    }

    public final String getReceiptTitle() {
        return receiptTitle;
    }

    public final void setReceiptTitle(String receiptTitle) {
        this.receiptTitle = receiptTitle;
    }

    public final String getReceiptContent() {
        return receiptContent;
    }

    public final void setReceiptContent(String receiptContent) {
        this.receiptContent = receiptContent;
    }

    /**
     * The receipt amount is a double and is not tied to any order total in this class.
     */
    public final double getReceiptMoney() {
        return receiptMoney;
    }

    public final void setReceiptMoney(double receiptMoney) {
        this.receiptMoney = receiptMoney;
    }

    /**
     * expressName and expressOrderNo are held as given, and nothing here derives them from
     * expressId.
     */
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

    /**
     * A primitive long, so an order with no courier reads 0.
     */
    public long getExpressId() {
        return expressId;
    }

    public void setExpressId(long expressId) {
        this.expressId = expressId;
    }

    /**
     * A single field serves both the shipping and the pickup case; which one it records depends on
     * how the order was delivered.
     */
    public String getHandleTime() {
        return handleTime;
    }

    public void setHandleTime(String handleTime) {
        this.handleTime = handleTime;
    }
}
