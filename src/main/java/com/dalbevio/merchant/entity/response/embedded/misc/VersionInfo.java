/*
 * Holds one app version record (number, download location, size and a description text) as a
 * response entity that can also be passed between Android components as a Parcelable. Each field
 * carries a @JSONField key equal to its own name. The CREATOR rebuilds an instance by constructing
 * an empty object and handing the Parcel to readFromParcel. That method is inherited from
 * ParcelableResponseEntity, not defined here.
 */
package com.dalbevio.merchant.entity.response.embedded.misc;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalbevio.merchant.entity.JSONField;
import com.dalbevio.merchant.entity.response.ParcelableResponseEntity;

/**
 * Version应用版本信息
 */
public class VersionInfo extends ParcelableResponseEntity {

    /**
     * Android finds this public static field by the name CREATOR when unparceling, so it must keep
     * that name and stay static.
     */
    public static final Parcelable.Creator<VersionInfo> CREATOR = new Parcelable.Creator<VersionInfo>() {

        @Override
        public VersionInfo[] newArray(int size) {
            return new VersionInfo[size];
        }

        @Override
        public VersionInfo createFromParcel(Parcel source) {
            VersionInfo vt = new VersionInfo();
            // Reading is delegated to the inherited readFromParcel, so which fields are restored,
            // and in what order, is decided there, not in this class.
            vt.readFromParcel(source);
            return vt;
        }
    };

    /**
     * 版本号
     */
    @JSONField(key = "versionNo")
    private String versionNo;
    /**
     * 下载链接
     */
    @JSONField(key = "downloadUrl")
    private String downloadUrl;
    /**
     * 大小
     */
    @JSONField(key = "size")
    private String size;

    /**
     * Unlike the other three fields, this one and its accessors are not final.
     */
    @JSONField(key = "appVersionDescription")
    private String appVersionDescription;

    public final String getVersionNo() {
        return versionNo;
    }

    public final void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }

    public final String getDownloadUrl() {
        return downloadUrl;
    }

    public final void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getAppVersionDescription() {
        return appVersionDescription;
    }

    public void setAppVersionDescription(String appVersionDescription) {
        this.appVersionDescription = appVersionDescription;
    }

    /**
     * Size is kept as the raw string, so a caller needing a number must parse it and must handle
     * null when the field was never set.
     */
    public final String getSize() {
        return size;
    }

    public final void setSize(String size) {
        this.size = size;
    }
}
