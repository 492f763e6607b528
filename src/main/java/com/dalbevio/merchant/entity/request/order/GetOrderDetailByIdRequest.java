/*
 * Request entity carrying a single order id under the JSON key orderId. Its annotations pair it
 * with the action getOrderDetailByIdForMerchant.do, whose name differs from the class name, and
 * with GetOrderDetailByIdResponse.
 */
package com.dalbevio.merchant.entity.request.order;

import com.dalbevio.merchant.entity.Action;
import com.dalbevio.merchant.entity.JSONField;
import com.dalbevio.merchant.entity.request.BaseRequestEntity;
import com.dalbevio.merchant.entity.request.CorrespondingResponse;
import com.dalbevio.merchant.entity.response.order.GetOrderDetailByIdResponse;

@Action(action = "getOrderDetailByIdForMerchant.do")
@CorrespondingResponse(responseClass = GetOrderDetailByIdResponse.class)
public class GetOrderDetailByIdRequest extends BaseRequestEntity {

    @JSONField(key = "orderId")
    private long orderId;

    /**
     * The accessors are final, so subclasses cannot override how orderId is read or written.
     */
    public final long getOrderId() {
        return orderId;
    }

    public final void setOrderId(long orderId) {
        this.orderId = orderId;
    }

}
