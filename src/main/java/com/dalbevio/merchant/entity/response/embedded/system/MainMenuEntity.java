/*
 * Pairs a main-screen menu id with its order count, read from the menuId and orderCount keys, and
 * parcelled through ParcelableResponseEntity with CREATOR rebuilding it.
 */
package com.dalbevio.merchant.entity.response.embedded.system;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalbevio.merchant.entity.JSONField;
import com.dalbevio.merchant.entity.response.ParcelableResponseEntity;

/**
 * One main-screen menu (ids 1-7) with the count of its orders. An entry with id 0 only pads a
 * grid row.
 */
public class MainMenuEntity extends ParcelableResponseEntity {
	/**
	 * A new instance has menuId 0, the padding value of the class comment, so an entity built in
	 * code without setMenuId is a filler cell.
	 */
	@JSONField(key = "menuId")
	private int menuId;
	@JSONField(key = "orderCount")
	private int orderCount;

	public int getMenuId() {
		return menuId;
	}

	public void setMenuId(int menuId) {
		this.menuId = menuId;
	}

	public int getOrderCount() {
		return orderCount;
	}

	public void setOrderCount(int orderCount) {
		this.orderCount = orderCount;
	}

	public static final Parcelable.Creator<MainMenuEntity> CREATOR = new Parcelable.Creator<MainMenuEntity>() {

		@Override
		public MainMenuEntity[] newArray(int size) {
			return new MainMenuEntity[size];
		}

		@Override
		public MainMenuEntity createFromParcel(Parcel source) {
			MainMenuEntity menu = new MainMenuEntity();
			menu.readFromParcel(source);
			return menu;
		}
	};
}
