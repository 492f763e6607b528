/*
 * Request entity that holds an order id and a merchant message as two JSONField-annotated fields
 * with the keys orderId and merchantMessage. Its annotations tie it to the action
 * doRechargeOrder.do and to CommonNoBodyResponse as the response class.
 */
package com.dalbevio.merchant.entity.request.order;

import com.dalbevio.merchant.entity.Action;
import com.dalbevio.merchant.entity.JSONField;
import com.dalbevio.merchant.entity.request.BaseRequestEntity;
import com.dalbevio.merchant.entity.request.CorrespondingResponse;
import com.dalbevio.merchant.entity.response.order.CommonNoBodyResponse;

@Action(action = "doRechargeOrder.do")
@CorrespondingResponse(responseClass = CommonNoBodyResponse.class)
public class DoRechargeOrderRequest extends BaseRequestEntity {
    /**
     * A primitive long, so it holds 0 until setOrderId is called.
     */
    @JSONField(key = "orderId")
    private long orderId;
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

    public String getMerchantMessage() {
        return merchantMessage;
    }

    public void setMerchantMessage(String merchantMessage) {
        this.merchantMessage = merchantMessage;
    }

}
