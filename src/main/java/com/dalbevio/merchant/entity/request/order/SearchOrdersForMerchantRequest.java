/*
 * Request entity for a keyword search across orders, one page at a time, tied by its annotations
 * to the action searchOrdersForMerchant.do and to GetOrdersForMerchantResponse. It carries three
 * JSONField-annotated fields keyed by their own names: keyword, startIdx and pageSize. Unlike the
 * quick-pass and standard order requests, it has no date, time, phone or store filters.
 */
package com.dalbevio.merchant.entity.request.order;

import com.dalbevio.merchant.entity.Action;
import com.dalbevio.merchant.entity.JSONField;
import com.dalbevio.merchant.entity.request.BaseRequestEntity;
import com.dalbevio.merchant.entity.request.CorrespondingResponse;
import com.dalbevio.merchant.entity.response.order.GetOrdersForMerchantResponse;

@Action(action = "searchOrdersForMerchant.do")
@CorrespondingResponse(responseClass = GetOrdersForMerchantResponse.class)
public class SearchOrdersForMerchantRequest extends BaseRequestEntity {
    /**
     * keyword is null until set, and an empty keyword is stored as given without any check.
     */
    @JSONField(key = "keyword")
    private String keyword;
    /**
     * startIdx and pageSize default to 0 and are not range-checked, so callers must set a positive
     * page size themselves.
     */
    @JSONField(key = "startIdx")
    private int startIdx;
    @JSONField(key = "pageSize")
    private int pageSize;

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
