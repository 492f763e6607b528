/*
 * Request entity for the checkUpdate.do action that sends a single integer OS code under the key
 * os, with CheckUpdateResponse declared as its reply type.
 */
package com.dalbevio.merchant.entity.request.version;

import com.dalbevio.merchant.entity.Action;
import com.dalbevio.merchant.entity.JSONField;
import com.dalbevio.merchant.entity.request.BaseRequestEntity;
import com.dalbevio.merchant.entity.request.CorrespondingResponse;
import com.dalbevio.merchant.entity.response.version.CheckUpdateResponse;

@Action(action = "checkUpdate.do")
@CorrespondingResponse(responseClass = CheckUpdateResponse.class)
public class CheckUpdateRequest extends BaseRequestEntity {
    /**
     * Reads 0 if setOs is never called.
     */
    @JSONField(key = "os")
    private int os;


    public final void setOs(int os) {
        this.os = os;
    }

    public final int getOs() {
        return os;
    }

}
