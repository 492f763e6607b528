package com.dalbevio.merchant.entity.response.embedded.sysuser;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalbevio.merchant.entity.JSONField;
import com.dalbevio.merchant.entity.response.ParcelableResponseEntity;

/**
 * One order operation the staff member may perform. The ids follow the handling menus they act
 * on: 1 ships (待发货), 2 hands over a pickup (待自提), 3 recharges (待充值).
 */
public class LoginOperationEntity extends ParcelableResponseEntity {
	@JSONField(key = "operationId")
	private int operationId;

	public int getOperationId() {
		return operationId;
	}

	public void setOperationId(int operationId) {
		this.operationId = operationId;
	}

	public static final Parcelable.Creator<LoginOperationEntity> CREATOR = new Parcelable.Creator<LoginOperationEntity>() {

		@Override
		public LoginOperationEntity[] newArray(int size) {
			return new LoginOperationEntity[size];
		}

		@Override
		public LoginOperationEntity createFromParcel(Parcel source) {
			LoginOperationEntity operation = new LoginOperationEntity();
			operation.readFromParcel(source);
			return operation;
		}
	};
}
