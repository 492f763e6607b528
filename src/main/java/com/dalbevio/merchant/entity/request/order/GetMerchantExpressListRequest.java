/*
 * Declares no fields or methods of its own; only its annotations pair the action
 * getMerchantExpressList.do with GetMerchantExpressListResponse, and everything else comes from
 * NobodyRequest.
 */
package com.dalbevio.merchant.entity.request.order;

import com.dalbevio.merchant.entity.Action;
import com.dalbevio.merchant.entity.request.CorrespondingResponse;
import com.dalbevio.merchant.entity.request.NobodyRequest;
import com.dalbevio.merchant.entity.response.order.GetMerchantExpressListResponse;

@Action(action = "getMerchantExpressList.do")
@CorrespondingResponse(responseClass = GetMerchantExpressListResponse.class)
public class GetMerchantExpressListRequest extends NobodyRequest {

}
