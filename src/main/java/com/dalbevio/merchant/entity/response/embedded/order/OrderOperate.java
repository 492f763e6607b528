/*
 * Records one operation performed on an order. It holds who acted (a type string, a name and an
 * int operator value), what kind of operation it was, when, a description, the order id and the
 * operation record id. The CREATOR rebuilds an instance from a Parcel by constructing it empty and
 * calling readFromParcel from ParcelableResponseEntity.
 */
package com.dalbevio.merchant.entity.response.embedded.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalbevio.merchant.entity.JSONField;
import com.dalbevio.merchant.entity.response.ParcelableResponseEntity;

/**
 * 订单操作
 */

public class OrderOperate extends ParcelableResponseEntity {
    /**
     * Static CREATOR looked up by Android when reading this entity back from a Parcel.
     */
    public static final Parcelable.Creator<OrderOperate> CREATOR = new Parcelable.Creator<OrderOperate>() {
        @Override
        public OrderOperate[] newArray(int size) {
            return new OrderOperate[size];
        }

        @Override
        public OrderOperate createFromParcel(Parcel source) {
            OrderOperate operate = new OrderOperate();
            // All field values come from the inherited readFromParcel.
            operate.readFromParcel(source);
            return operate;
        }
    };
    /**
     * operatorType is a String while operator is an int; the two are separate fields mapped to
     * different keys, and nothing here links them.
     */
    @JSONField(key = "operatorType")
    private String operatorType;
    @JSONField(key = "operatorName")
    private String operatorName;
    /**
     * operateType is kept as text, not as a numeric code, so comparisons must be string
     * comparisons and null-aware.
     */
    @JSONField(key = "operateType")
    private String operateType;
    /**
     * The time stays a string exactly as received; sort or compare only after parsing.
     */
    @JSONField(key = "operateTime")
    private String operateTime;
    @JSONField(key = "description")
    private String description;
    /**
     * orderId is a long but orderOperateId is an int, so an operation id above 2147483647 cannot
     * be held in this field.
     */
    @JSONField(key = "orderId")
    private long orderId;
    @JSONField(key = "operator")
    private int operator;
    @JSONField(key = "orderOperateId")
    private int orderOperateId;

    public final String getOperatorType() {
        return operatorType;
    }

    public final void setOperatorType(String operatorType) {
        this.operatorType = operatorType;
    }

    public final String getOperatorName() {
        return operatorName;
    }

    public final void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public final String getOperateType() {
        return operateType;
    }

    public final void setOperateType(String operateType) {
        this.operateType = operateType;
    }

    public final String getOperateTime() {
        return operateTime;
    }

    public final void setOperateTime(String operateTime) {
        this.operateTime = operateTime;
    }

    public final String getDescription() {
        return description;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final long getOrderId() {
        return orderId;
    }

    public final void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public final int getOperator() {
        return operator;
    }

    public final void setOperator(int operator) {
        this.operator = operator;
    }

    public final int getOrderOperateId() {
        return orderOperateId;
    }

    public final void setOrderOperateId(int orderOperateId) {
        this.orderOperateId = orderOperateId;
    }
}
