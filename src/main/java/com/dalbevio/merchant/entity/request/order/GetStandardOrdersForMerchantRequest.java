/*
 * Request entity for a filtered, paged order list, tied by its annotations to the action
 * getPostAndPickUpOrdersForMerchant.do, whose name differs from the class name, and to
 * GetOrdersForMerchantResponse. It carries the same nine fields as the quick-pass request plus six
 * more: postType and pageType, and a second set of four date and time strings. That makes fifteen
 * JSONField-annotated fields, each keyed by its own field name.
 */
package com.dalbevio.merchant.entity.request.order;

import com.dalbevio.merchant.entity.Action;
import com.dalbevio.merchant.entity.JSONField;
import com.dalbevio.merchant.entity.request.BaseRequestEntity;
import com.dalbevio.merchant.entity.request.CorrespondingResponse;
import com.dalbevio.merchant.entity.response.order.GetOrdersForMerchantResponse;

@Action(action = "getPostAndPickUpOrdersForMerchant.do")
@CorrespondingResponse(responseClass = GetOrdersForMerchantResponse.class)
public class GetStandardOrdersForMerchantRequest extends BaseRequestEntity {
    /**
     * postType and pageType are free ints with no range check here, and both hold 0 until set.
     */
    @JSONField(key = "postType")
    private int postType;
    @JSONField(key = "pageType")
    private int pageType;
    @JSONField(key = "keyword")
    private String keyword;
    @JSONField(key = "phoneNo")
    private String phoneNo;
    /**
     * sdate, edate, stime and etime form one range of date and time strings, and sPdate, ePdate,
     * sPtime and ePtime form a second range; neither is parsed or validated in this class.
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
     * These keys keep a lowercase first letter followed by a capital, so the JSON keys are sPdate,
     * ePdate, sPtime and ePtime exactly as written.
     */
    @JSONField(key = "sPdate")
    private String sPdate;
    @JSONField(key = "ePdate")
    private String ePdate;
    @JSONField(key = "sPtime")
    private String sPtime;
    @JSONField(key = "ePtime")
    private String ePtime;
    /**
     * storeId, startIdx and pageSize are primitive ints that default to 0, so an unset page size
     * is stored as 0 rather than as an absent value.
     */
    @JSONField(key = "storeId")
    private int storeId;
    @JSONField(key = "startIdx")
    private int startIdx;
    @JSONField(key = "pageSize")
    private int pageSize;

    public int getPostType() {
        return postType;
    }

    public void setPostType(int postType) {
        this.postType = postType;
    }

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

    /**
     * The accessor names keep the field's lowercase first letter, giving getsPdate and setsPdate
     * rather than getSPdate.
     */
    public String getsPdate() {
        return sPdate;
    }

    public void setsPdate(String sPdate) {
        this.sPdate = sPdate;
    }

    public String getePdate() {
        return ePdate;
    }

    public void setePdate(String ePdate) {
        this.ePdate = ePdate;
    }

    public String getsPtime() {
        return sPtime;
    }

    public void setsPtime(String sPtime) {
        this.sPtime = sPtime;
    }

    public String getePtime() {
        return ePtime;
    }

    public void setePtime(String ePtime) {
        this.ePtime = ePtime;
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

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

}
