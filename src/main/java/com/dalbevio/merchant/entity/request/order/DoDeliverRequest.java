/*
 * Holds the body of the doDeliver.do call. The annotations map each field to its JSON key and pair
 * the call with CommonNoBodyResponse as its reply. Callers fill it through the setters before it
 * is sent, and fields never set keep 0 or null.
 */
package com.dalbevio.merchant.entity.request.order;

import com.dalbevio.merchant.entity.Action;
import com.dalbevio.merchant.entity.JSONField;
import com.dalbevio.merchant.entity.request.BaseRequestEntity;
import com.dalbevio.merchant.entity.request.CorrespondingResponse;
import com.dalbevio.merchant.entity.response.order.CommonNoBodyResponse;

/**
 * Ships an order with the chosen express company and tracking number. Express 300 "其他" needs
 * no tracking number.
 */
@Action(action = "doDeliver.do")
@CorrespondingResponse(responseClass = CommonNoBodyResponse.class)
public class DoDeliverRequest extends BaseRequestEntity {
    /**
     * A long, matching the orderId of Order and OrderItem.
     */
    @JSONField(key = "orderId")
    private long orderId;
    /**
     * The express company goes out twice, as its id and as its display name in expressName, so
     * both must be set for one choice.
     */
    @JSONField(key = "expressId")
    private long expressId;
    @JSONField(key = "expressName")
    private String expressName;
    /**
     * Kept as text so tracking numbers with letters or leading zeros pass through unchanged.
     */
    @JSONField(key = "expressOrderNo")
    private String expressOrderNo;
    /**
     * 商家留言
     */
    @JSONField(key = "merchantMessage")
    private String merchantMessage;

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public long getExpressId() {
        return expressId;
    }

    public void setExpressId(long expressId) {
        this.expressId = expressId;
    }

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

    public String getMerchantMessage() {
        return merchantMessage;
    }

    public void setMerchantMessage(String merchantMessage) {
        this.merchantMessage = merchantMessage;
    }

}
