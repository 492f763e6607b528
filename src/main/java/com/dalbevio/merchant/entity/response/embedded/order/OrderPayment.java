/*
 * Describes one payment made on an order: an integer payment type, the amount and the payment time
 * as a string. Parcel restoration runs through the CREATOR, which makes an empty instance and
 * calls the inherited readFromParcel.
 */
package com.dalbevio.merchant.entity.response.embedded.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalbevio.merchant.entity.JSONField;
import com.dalbevio.merchant.entity.response.ParcelableResponseEntity;

/**
 * 支付方式
 */
public class OrderPayment extends ParcelableResponseEntity {
    /**
     * Required by Android, under this exact name, to recreate instances from a Parcel.
     */
    public static final Parcelable.Creator<OrderPayment> CREATOR = new Parcelable.Creator<OrderPayment>() {
        @Override
        public OrderPayment[] newArray(int size) {
            return new OrderPayment[size];
        }

        @Override
        public OrderPayment createFromParcel(Parcel source) {
            OrderPayment payment = new OrderPayment();
            payment.readFromParcel(source);
            return payment;
        }
    };
    /**
     * 支付类型
     */
    @JSONField(key = "paymentType")
    private int paymentType;
    /**
     * 支付金额
     */
    @JSONField(key = "money")
    private double money;
    /**
     * 支付时间
     */
    @JSONField(key = "paymentTime")
    private String paymentTime;

    /**
     * The payment type is a raw int code that is not interpreted here; it reads 0 when absent.
     */
    public final int getPaymentType() {
        return paymentType;
    }

    public final void setPaymentType(int paymentType) {
        this.paymentType = paymentType;
    }

    /**
     * A double amount, so rounding applies when summing several payments.
     */
    public final double getMoney() {
        return money;
    }

    public final void setMoney(double money) {
        this.money = money;
    }

    /**
     * Unlike the type and money accessors, these are not final and may be overridden.
     */
    public String getPaymentTime() {
        return paymentTime;
    }

    public void setPaymentTime(String paymentTime) {
        this.paymentTime = paymentTime;
    }
}
