/*
 * Holds the result of an update check: whether a newer version exists, whether installing it is
 * forced, and its version details. Each value is read from the JSON key in its annotation.
 */
package com.dalbevio.merchant.entity.response.version;

import com.dalbevio.merchant.entity.JSONField;
import com.dalbevio.merchant.entity.response.BaseResponseEntity;
import com.dalbevio.merchant.entity.response.embedded.misc.VersionInfo;

public class CheckUpdateResponse extends BaseResponseEntity {

	@JSONField(key = "hasNewVersion")
	private boolean hasNewVersion;
	@JSONField(key = "isForce")
	private boolean isForce;
	@JSONField(key = "versionInfo")
	private VersionInfo versionInfo;

	public final boolean isHasNewVersion() {
		return hasNewVersion;
	}

	public final void setHasNewVersion(boolean hasNewVersion) {
		this.hasNewVersion = hasNewVersion;
	}

	/**
	 * The getter and setter drop the "is" prefix of the field, so the boolean property reads as
	 * force. All accessors are final and cannot be overridden.
	 */
	public final boolean isForce() {
		return isForce;
	}

	public final void setForce(boolean isForce) {
		this.isForce = isForce;
	}

	public final VersionInfo getVersionInfo() {
		return versionInfo;
	}

	public final void setVersionInfo(VersionInfo versionInfo) {
		this.versionInfo = versionInfo;
	}

}
