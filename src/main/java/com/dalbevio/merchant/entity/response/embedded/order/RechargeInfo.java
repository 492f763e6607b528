/*
 * Carries the recharge details of an order, mapped from JSON by the keys on its @JSONField
 * annotations and passable between Android components as a Parcelable. Both numeric fields start
 * at 0 on a new instance, and the string fields start as null.
 */
package com.dalbevio.merchant.entity.response.embedded.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalbevio.merchant.entity.JSONField;
import com.dalbevio.merchant.entity.response.ParcelableResponseEntity;

public class RechargeInfo extends ParcelableResponseEntity {

	@JSONField(key = "rechargeType")
	private int rechargeType;
	@JSONField(key = "rechargeOptionId")
	private int rechargeOptionId;
	@JSONField(key = "memberNo")
	private String memberNo;
	@JSONField(key = "memberCardName")
	private String memberCardName;
	@JSONField(key = "memberName")
	private String memberName;

	public int getRechargeType() {
		return rechargeType;
	}

	public void setRechargeType(int rechargeType) {
		this.rechargeType = rechargeType;
	}

	public int getRechargeOptionId() {
		return rechargeOptionId;
	}

	public void setRechargeOptionId(int rechargeOptionId) {
		this.rechargeOptionId = rechargeOptionId;
	}

	public String getMemberNo() {
		return memberNo;
	}

	public void setMemberNo(String memberNo) {
		this.memberNo = memberNo;
	}

	public String getMemberCardName() {
		return memberCardName;
	}

	public void setMemberCardName(String memberCardName) {
		this.memberCardName = memberCardName;
	}

	public String getMemberName() {
		return memberName;
	}

	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}

	/**
	 * Required by Android under this exact name; createFromParcel builds an empty RechargeInfo and
	 * lets the inherited readFromParcel fill it.
	 */
	public static final Parcelable.Creator<RechargeInfo> CREATOR = new Parcelable.Creator<RechargeInfo>() {

		@Override
		public RechargeInfo[] newArray(int size) {
			// Only the length is set here; every element starts as null.
			return new RechargeInfo[size];
		}

		@Override
		public RechargeInfo createFromParcel(Parcel source) {
			RechargeInfo rechargeInfo = new RechargeInfo();
			rechargeInfo.readFromParcel(source);
			return rechargeInfo;
		}
	};

}
