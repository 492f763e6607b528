/*
 * Common response header, filled by the inherited reflective fromJSONObject from the keys id,
 * status, exception, beginTime and endTime. requestId and exeption are matched through their keys,
 * not through their Java names.
 */
package com.dalbevio.merchant.entity.response;

import com.dalbevio.merchant.entity.JSONField;

public class CommonResponseHeader extends BaseResponseEntity {

    @JSONField(key = "id")
    private String requestId;
    @JSONField(key = "status")
    private int status;
    /**
     * The accessors keep this spelling, getExeption and setExeption, so callers must use that
     * name.
     */
    @JSONField(key = "exception")
    private String exeption;
    /**
     * beginTime and endTime are primitive longs, so they read 0 until they are filled.
     */
    @JSONField(key = "beginTime")
    private long beginTime;
    @JSONField(key = "endTime")
    private long endTime;

    public final String getRequestId() {
        return requestId;
    }

    public final void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public final int getStatus() {
        return status;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final String getExeption() {
        return exeption;
    }

    public final void setExeption(String exeption) {
        this.exeption = exeption;
    }

    public final long getBeginTime() {
        return beginTime;
    }

    public final void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public final long getEndTime() {
        return endTime;
    }

    public final void setEndTime(long endTime) {
        this.endTime = endTime;
    }


}
