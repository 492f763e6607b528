/*
 * Holds the money summary of an order: the total, the amount paid, the points used for payment and
 * the amount still unpaid, all as doubles. The CREATOR restores an instance by creating it empty
 * and calling the inherited readFromParcel.
 */
package com.dalbevio.merchant.entity.response.embedded.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalbevio.merchant.entity.JSONField;
import com.dalbevio.merchant.entity.response.ParcelableResponseEntity;

/**
 * 支付金额
 */
public class OrderPayInfo extends ParcelableResponseEntity {
    /**
     * Android uses this static CREATOR to rebuild the object from a Parcel.
     */
    public static final Parcelable.Creator<OrderPayInfo> CREATOR = new Parcelable.Creator<OrderPayInfo>() {
        @Override
        public OrderPayInfo[] newArray(int size) {
            return new OrderPayInfo[size];
        }

        @Override
        public OrderPayInfo createFromParcel(Parcel source) {
            OrderPayInfo payInfo = new OrderPayInfo();
            payInfo.readFromParcel(source);
            return payInfo;
        }
    };
    /**
     * 合计金额
     */
    @JSONField(key = "total")
    private double total;
    /**
     * 实付金额
     */
    @JSONField(key = "payed")
    private double payed;
    /**
     * 支付积分
     */
    @JSONField(key = "payedIntegral")
    private double payedIntegral;
    /**
     * 未支付金额
     */
    @JSONField(key = "nopay")
    private double nopay;

    /**
     * Each amount is set independently; nothing in this class checks that, say, payed 30.0 plus
     * nopay 20.0 equals total 50.0.
     */
    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public double getPayed() {
        return payed;
    }

    public void setPayed(double payed) {
        this.payed = payed;
    }

    /**
     * Points are held in a double like the money fields, so fractional values are representable.
     */
    public double getPayedIntegral() {
        return payedIntegral;
    }

    public void setPayedIntegral(double payedIntegral) {
        this.payedIntegral = payedIntegral;
    }

    public double getNopay() {
        return nopay;
    }

    public void setNopay(double nopay) {
        this.nopay = nopay;
    }
}
