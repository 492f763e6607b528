/*
 * Request entity for the pickupByCode.do action that carries an order id and a pickup code, with
 * CommonNoBodyResponse declared as the reply type; each @JSONField key gives the JSON property
 * name for its field.
 */
package com.dalbevio.merchant.entity.request.pickup;

import com.dalbevio.merchant.entity.Action;
import com.dalbevio.merchant.entity.JSONField;
import com.dalbevio.merchant.entity.request.BaseRequestEntity;
import com.dalbevio.merchant.entity.request.CorrespondingResponse;
import com.dalbevio.merchant.entity.response.order.CommonNoBodyResponse;

@Action(action = "pickupByCode.do")
@CorrespondingResponse(responseClass = CommonNoBodyResponse.class)
public class PickupByCodeRequest extends BaseRequestEntity {

    /**
     * A primitive long, so a request whose order id is never set carries 0, not null.
     */
    @JSONField(key = "orderId")
    private long orderId;
    @JSONField(key = "pickUpCode")
    private String pickUpCode;


    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public String getPickUpCode() {
        return pickUpCode;
    }

    public void setPickUpCode(String pickUpCode) {
        this.pickUpCode = pickUpCode;
    }
}
