/*
 * Records one discount applied to an order. It holds the discount type, member card number, card
 * type id and name, member id, the discount amount and a description. Every accessor is final.
 * Parcel restoration goes through the CREATOR, which builds an empty instance and calls the
 * readFromParcel inherited from ParcelableResponseEntity.
 */
package com.dalbevio.merchant.entity.response.embedded.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalbevio.merchant.entity.JSONField;
import com.dalbevio.merchant.entity.response.ParcelableResponseEntity;

/**
 * 商品折扣信息
 */
public class OrderDiscount extends ParcelableResponseEntity {
    /**
     * Required by Android under exactly this name for the class to be read back from a Parcel.
     */
    public static final Parcelable.Creator<OrderDiscount> CREATOR = new Parcelable.Creator<OrderDiscount>() {
        @Override
        public OrderDiscount[] newArray(int size) {
            return new OrderDiscount[size];
        }

        @Override
        public OrderDiscount createFromParcel(Parcel source) {
            OrderDiscount od = new OrderDiscount();
            // Field contents come entirely from the inherited readFromParcel; nothing is read
            // directly here.
            od.readFromParcel(source);
            return od;
        }
    };
    /**
     * 优惠方式
     */
    @JSONField(key = "discountType")
    private int discountType;
    /**
     * 会员卡号
     */
    @JSONField(key = "cardNo")
    private String cardNo;
    /**
     * 会员卡类型Id
     */
    @JSONField(key = "memberCardId")
    private long memberCardId;
    /**
     * 会员卡类型名称
     */
    @JSONField(key = "memberCardName")
    private String memberCardName;
    /**
     * 会员Id
     */
    @JSONField(key = "memberId")
    private long memberId;
    /**
     * 折扣额
     */
    @JSONField(key = "discount")
    private double discount;
    /**
     * 折扣优惠描述
     */
    @JSONField(key = "description")
    private String description;

    /**
     * Returns the raw type code; no mapping from codes to discount kinds exists in this class.
     */
    public final int getDiscountType() {
        return discountType;
    }

    public final void setDiscountType(int discountType) {
        this.discountType = discountType;
    }

    public final String getCardNo() {
        return cardNo;
    }

    public final void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    /**
     * memberCardId and memberId are primitive longs, so a discount without a member reads them as
     * 0.
     */
    public final long getMemberCardId() {
        return memberCardId;
    }

    public final void setMemberCardId(long memberCardId) {
        this.memberCardId = memberCardId;
    }

    public final String getMemberCardName() {
        return memberCardName;
    }

    public final void setMemberCardName(String memberCardName) {
        this.memberCardName = memberCardName;
    }

    public final long getMemberId() {
        return memberId;
    }

    public final void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    /**
     * The amount is a double, for example 2.5; use rounding before adding it to other money
     * values.
     */
    public final double getDiscount() {
        return discount;
    }

    public final void setDiscount(double discount) {
        this.discount = discount;
    }

    public final String getDescription() {
        return description;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

}
