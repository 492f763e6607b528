/*
 * Summarises the points and savings attached to an order. It holds the money saved, points earned,
 * a grant time, a description, a confirmation period in days, a forced-confirmation time and the
 * order id. The CREATOR turns a Parcel back into an instance by constructing an empty one and
 * delegating to the inherited readFromParcel. Times are plain strings, and no parsing or
 * validation happens here.
 */
package com.dalbevio.merchant.entity.response.embedded.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalbevio.merchant.entity.JSONField;
import com.dalbevio.merchant.entity.response.ParcelableResponseEntity;

/**
 * 共有积分
 */

public class OrderIntegral extends ParcelableResponseEntity {
    /**
     * Android reads instances back through this static CREATOR; renaming or removing it breaks
     * unparceling.
     */
    public static final Parcelable.Creator<OrderIntegral> CREATOR = new Parcelable.Creator<OrderIntegral>() {
        @Override
        public OrderIntegral[] newArray(int size) {
            return new OrderIntegral[size];
        }

        @Override
        public OrderIntegral createFromParcel(Parcel source) {
            OrderIntegral orderIntegral = new OrderIntegral();
            // Populates the new object from the Parcel via the parent class; the order of fields
            // in the Parcel is set there.
            orderIntegral.readFromParcel(source);
            return orderIntegral;
        }
    };
    /**
     * 共节省现金
     */
    @JSONField(key = "money")
    private double money;
    /**
     * 获得积分
     */
    @JSONField(key = "integral")
    private double integral;
    /**
     * 发放时间
     */
    @JSONField(key = "handleTime")
    private String handleTime;
    /**
     * 描述
     */
    @JSONField(key = "description")
    private String description;
    /**
     * 确认时长:时间
     */
    @JSONField(key = "days")
    private int days;
    /**
     * 强制确认收货时间
     */
    @JSONField(key = "forceConfirmTime")
    private String forceConfirmTime;
    /**
     * 订单id
     */
    @JSONField(key = "orderId")
    private long orderId;

    /**
     * Both money and integral are doubles, so fractional points are possible and exact comparisons
     * should be avoided.
     */
    public final double getMoney() {
        return money;
    }

    public final void setMoney(double money) {
        this.money = money;
    }

    public final double getIntegral() {
        return integral;
    }

    public final void setIntegral(double integral) {
        this.integral = integral;
    }

    /**
     * handleTime and forceConfirmTime are stored as received strings; any date arithmetic must
     * parse them first and handle null.
     */
    public final String getHandleTime() {
        return handleTime;
    }

    public final void setHandleTime(String handleTime) {
        this.handleTime = handleTime;
    }

    public final String getDescription() {
        return description;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    /**
     * An int count of days that defaults to 0 when absent, so 0 may mean either unset or no
     * waiting period.
     */
    public final int getDays() {
        return days;
    }

    public final void setDays(int days) {
        this.days = days;
    }

    public final String getForceConfirmTime() {
        return forceConfirmTime;
    }

    public final void setForceConfirmTime(String forceConfirmTime) {
        this.forceConfirmTime = forceConfirmTime;
    }

    public final long getOrderId() {
        return orderId;
    }

    public final void setOrderId(long orderId) {
        this.orderId = orderId;
    }
}
