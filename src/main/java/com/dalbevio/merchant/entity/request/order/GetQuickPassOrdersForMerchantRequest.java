/*
 * Request entity for one page of orders, tied by its annotations to the action
 * getQuickPassOrdersForMerchant.do and to GetOrdersForMerchantResponse. That response class is
 * shared with the standard-order and search requests. It holds nine JSONField-annotated fields: a
 * keyword and phone number, four date and time strings, a store id, and the paging pair startIdx
 * and pageSize. The key of each field is the same as the field name.
 */
package com.dalbevio.merchant.entity.request.order;

import com.dalbevio.merchant.entity.Action;
import com.dalbevio.merchant.entity.JSONField;
import com.dalbevio.merchant.entity.request.BaseRequestEntity;
import com.dalbevio.merchant.entity.request.CorrespondingResponse;
import com.dalbevio.merchant.entity.response.order.GetOrdersForMerchantResponse;

@Action(action = "getQuickPassOrdersForMerchant.do")
@CorrespondingResponse(responseClass = GetOrdersForMerchantResponse.class)
public class GetQuickPassOrdersForMerchantRequest extends BaseRequestEntity {
    /**
     * String fields stay null until set, and no format or length is checked for any of them in
     * this class.
     */
    @JSONField(key = "keyword")
    private String keyword;
    @JSONField(key = "phoneNo")
    private String phoneNo;
    /**
     * sdate, edate, stime and etime are plain strings with no parsing or ordering check here, so
     * an end value earlier than a start value is not rejected by this class.
     */
    @JSONField(key = "sdate")
    private String sdate;
    @JSONField(key = "edate")
    private String edate;
    @JSONField(key = "stime")
    private String stime;
    @JSONField(key = "etime")
    private String etime;
    /**
     * The ints are primitives, so storeId, startIdx and pageSize each hold 0 until their setters
     * are called.
     */
    @JSONField(key = "storeId")
    private int storeId;
    /**
     * startIdx and pageSize together select a page; for example startIdx 20 with pageSize 10
     * describes the next ten rows after the first twenty, if the service counts rows from
     * startIdx.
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

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getSdate() {
        return sdate;
    }

    public void setSdate(String sdate) {
        this.sdate = sdate;
    }

    public String getEdate() {
        return edate;
    }

    public void setEdate(String edate) {
        this.edate = edate;
    }

    public String getStime() {
        return stime;
    }

    public void setStime(String stime) {
        this.stime = stime;
    }

    public String getEtime() {
        return etime;
    }

    public void setEtime(String etime) {
        this.etime = etime;
    }

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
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

    /**
     * No bounds are enforced, so zero or negative page sizes are stored exactly as given.
     */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

}
