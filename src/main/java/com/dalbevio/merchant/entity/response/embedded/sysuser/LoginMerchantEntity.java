package com.dalbevio.merchant.entity.response.embedded.sysuser;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalbevio.merchant.entity.JSONField;
import com.dalbevio.merchant.entity.response.ParcelableResponseEntity;

/**
 * The merchant of a staff member who belongs to no store. Its name and logo stand in for the
 * store's on the main screen.
 */
public class LoginMerchantEntity extends ParcelableResponseEntity {
	@JSONField(key = "logo")
	private String logo;
	@JSONField(key = "name")
	private String name;

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public static final Parcelable.Creator<LoginMerchantEntity> CREATOR = new Parcelable.Creator<LoginMerchantEntity>() {

		@Override
		public LoginMerchantEntity[] newArray(int size) {
			return new LoginMerchantEntity[size];
		}

		@Override
		public LoginMerchantEntity createFromParcel(Parcel source) {
			LoginMerchantEntity merchant = new LoginMerchantEntity();
			merchant.readFromParcel(source);
			return merchant;
		}
	};
}
