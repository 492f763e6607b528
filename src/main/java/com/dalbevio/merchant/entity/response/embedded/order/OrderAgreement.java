/*
 * Carries an agreement price entry tied to an order: a product name, agreement and order ids, a
 * discount, an integer type and free content text. The CREATOR creates an empty object and passes
 * the Parcel to the inherited readFromParcel, so this class only declares the fields and their
 * @JSONField keys.
 */
package com.dalbevio.merchant.entity.response.embedded.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalbevio.merchant.entity.JSONField;
import com.dalbevio.merchant.entity.response.ParcelableResponseEntity;

/**
 * 协议价
 */
public class OrderAgreement extends ParcelableResponseEntity {

    /**
     * Unparceling depends on this static CREATOR; arrays of the entity are created through
     * newArray.
     */
    public static final Parcelable.Creator<OrderAgreement> CREATOR = new Parcelable.Creator<OrderAgreement>() {

        @Override
        public OrderAgreement[] newArray(int size) {
            return new OrderAgreement[size];
        }

        @Override
        public OrderAgreement createFromParcel(Parcel source) {
            OrderAgreement oa = new OrderAgreement();
            oa.readFromParcel(source);
            return oa;
        }
    };

    /**
     * 商品名称
     */
    @JSONField(key = "name")
    private String name;
    /**
     * 协议id
     */
    @JSONField(key = "agreementId")
    private long agreementId;
    @JSONField(key = "orderId")
    private long orderId;
    /**
     * Stored as a double, so values such as 0.1 are not exact; money sums built from it need
     * rounding or a decimal type.
     */
    @JSONField(key = "discount")
    private double discount;
    /**
     * A raw int whose meanings are not defined in this class; an absent value reads as 0.
     */
    @JSONField(key = "agreementType")
    private int agreementType;
    @JSONField(key = "content")
    private String content;

    /**
     * The getters and setters for the first four fields are final, so subclasses cannot override
     * them, while those for agreementType and content can be overridden.
     */
    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final long getAgreementId() {
        return agreementId;
    }

    public final void setAgreementId(long agreementId) {
        this.agreementId = agreementId;
    }

    public final long getOrderId() {
        return orderId;
    }

    public final void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public final double getDiscount() {
        return discount;
    }

    public final void setDiscount(double discount) {
        this.discount = discount;
    }

    public int getAgreementType() {
        return agreementType;
    }

    public void setAgreementType(int agreementType) {
        this.agreementType = agreementType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
