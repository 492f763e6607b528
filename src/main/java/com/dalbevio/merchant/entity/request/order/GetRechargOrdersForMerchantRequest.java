/*
 * Holds the query of getRechargOrdersForMerchant.do, whose reply is read as
 * GetOrdersForMerchantResponse; one instance asks for one page of the list.
 */
package com.dalbevio.merchant.entity.request.order;

import com.dalbevio.merchant.entity.Action;
import com.dalbevio.merchant.entity.JSONField;
import com.dalbevio.merchant.entity.request.BaseRequestEntity;
import com.dalbevio.merchant.entity.request.CorrespondingResponse;
import com.dalbevio.merchant.entity.response.order.GetOrdersForMerchantResponse;

/**
 * Recharge orders, the handling ones (pageType 1) or all (pageType 0). The action keeps the
 * server's spelling "Recharg".
 */
@Action(action = "getRechargOrdersForMerchant.do")
@CorrespondingResponse(responseClass = GetOrdersForMerchantResponse.class)
public class GetRechargOrdersForMerchantRequest extends BaseRequestEntity {
    /**
     * An int left unset stays 0, which by the class comment asks for all recharge orders rather
     * than only the handling ones.
     */
    @JSONField(key = "pageType")
    private int pageType;
    @JSONField(key = "keyword")
    private String keyword;
    /**
     * startIdx and pageSize together pick which slice of the list comes back, so each further page
     * needs a new startIdx.
     */
    @JSONField(key = "startIdx")
    private int startIdx;
    @JSONField(key = "pageSize")
    private int pageSize;

    public int getPageType() {
        return pageType;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getStartIdx() {
        return startIdx;
    }

    public void setStartIdx(int startIdx) {
        this.startIdx = startIdx;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

}
