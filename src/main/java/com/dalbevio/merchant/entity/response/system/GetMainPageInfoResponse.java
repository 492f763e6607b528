/*
 * Carries the main page reply: a list of menu entries, read from the "menuList" JSON key, that
 * MainFragment matches by menu id to set the order count on each handling-order tile.
 */
package com.dalbevio.merchant.entity.response.system;

import com.dalbevio.merchant.entity.JSONField;
import com.dalbevio.merchant.entity.response.BaseResponseEntity;
import com.dalbevio.merchant.entity.response.embedded.system.MainMenuEntity;

import java.util.ArrayList;

public class GetMainPageInfoResponse extends BaseResponseEntity {

	@JSONField(key = "menuList")
	private ArrayList<MainMenuEntity> menuList;
	
	public ArrayList<MainMenuEntity> getMenuList() {
		return menuList;
	}

	public void setMenuList(ArrayList<MainMenuEntity> menuList) {
		this.menuList = menuList;
	}

}
