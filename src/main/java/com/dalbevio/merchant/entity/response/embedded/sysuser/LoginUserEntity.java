package com.dalbevio.merchant.entity.response.embedded.sysuser;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalbevio.merchant.entity.JSONField;
import com.dalbevio.merchant.entity.response.ParcelableResponseEntity;

/**
 * The signed-in staff member. The main screen shows the full name, or the login name when the
 * full name is empty; the search history is kept per sysUserId.
 */
public class LoginUserEntity extends ParcelableResponseEntity {
	@JSONField(key = "sysUserId")
	private long sysUserId;
	@JSONField(key = "name")
	private String name;
	@JSONField(key = "fullName")
	private String fullName;

	public long getSysUserId() {
		return sysUserId;
	}

	public void setSysUserId(long sysUserId) {
		this.sysUserId = sysUserId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public static final Parcelable.Creator<LoginUserEntity> CREATOR = new Parcelable.Creator<LoginUserEntity>() {

		@Override
		public LoginUserEntity[] newArray(int size) {
			return new LoginUserEntity[size];
		}

		@Override
		public LoginUserEntity createFromParcel(Parcel source) {
			LoginUserEntity user = new LoginUserEntity();
			user.readFromParcel(source);
			return user;
		}
	};
}
