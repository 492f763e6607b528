/*
 * Request entity for the storeOpSignin.do action that carries sign-in credentials and device
 * details, with LoginResponse declared as the reply type. The constructor fills mobileType from
 * Utils.getDeviceType(), and the caller supplies every other value through the setters before the
 * request is used. The setter can still replace the constructor's mobileType.
 */
package com.dalbevio.merchant.entity.request.sysuser;

import com.dalbevio.merchant.common.utils.Utils;
import com.dalbevio.merchant.entity.Action;
import com.dalbevio.merchant.entity.JSONField;
import com.dalbevio.merchant.entity.request.BaseRequestEntity;
import com.dalbevio.merchant.entity.request.CorrespondingResponse;
import com.dalbevio.merchant.entity.response.sysuser.LoginResponse;

@Action(action = "storeOpSignin.do")
@CorrespondingResponse(responseClass = LoginResponse.class)
public class LoginRequest extends BaseRequestEntity {
    @JSONField(key = "sysUserName")
    private String sysUserName;
    /**
     * Whatever string is set here is sent under the key password; this class does no hashing of
     * its own.
     */
    @JSONField(key = "password")
    private String passwordMD5;
    @JSONField(key = "deviceId")
    private String deviceId;
    @JSONField(key = "deviceToken")
    private String deviceToken;
    /**
     * os and type are primitive ints, so they read 0 until set.
     */
    @JSONField(key = "os")
    private int os;
    @JSONField(key = "type")
    private int type;
    @JSONField(key = "osVersion")
    private String osVersion;
    @JSONField(key = "mobileType")
    private String mobileType;

    /**
     * Only mobileType gets a value at construction; every other field stays null or 0 until its
     * setter is called.
     */
    public LoginRequest() {
        this.mobileType = Utils.getDeviceType();
    }

    public final String getSysUserName() {
        return sysUserName;
    }

    public final void setSysUserName(String userName) {
        this.sysUserName = userName;
    }

    public final String getPasswordMD5() {
        return passwordMD5;
    }

    public final void setPasswordMD5(String passwordMD5) {
        this.passwordMD5 = passwordMD5;
    }

    public final String getDeviceId() {
        return deviceId;
    }

    public final void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public final String getDeviceToken() {
        return deviceToken;
    }

    public final void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public final int getOs() {
        return os;
    }

    public final void setOs(int os) {
        this.os = os;
    }

    public final int getType() {
        return type;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final String getOsVersion() {
        return osVersion;
    }

    public final void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public final String getMobileType() {
        return mobileType;
    }

    public final void setMobileType(String mobileType) {
        this.mobileType = mobileType;
    }
}
