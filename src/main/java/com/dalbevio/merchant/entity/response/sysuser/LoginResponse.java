/*
 * Holds the login reply decoded from JSON: a token, chat credentials, the role name, the user,
 * store and merchant records, the permitted operations and the menu ids. Each field is filled from
 * the key named in its JSONField annotation, so that key, not the Java field name, is what the
 * server's reply must contain. MainFragment reads the user, the store or merchant, the role and
 * the menu ids from it to build the home screen and to ask for order counts.
 */
package com.dalbevio.merchant.entity.response.sysuser;

import com.dalbevio.merchant.entity.JSONField;
import com.dalbevio.merchant.entity.response.BaseResponseEntity;
import com.dalbevio.merchant.entity.response.embedded.sysuser.LoginMerchantEntity;
import com.dalbevio.merchant.entity.response.embedded.sysuser.LoginOperationEntity;
import com.dalbevio.merchant.entity.response.embedded.sysuser.LoginStoreEntity;
import com.dalbevio.merchant.entity.response.embedded.sysuser.LoginUserEntity;

import java.util.ArrayList;

public class LoginResponse extends BaseResponseEntity {

	@JSONField(key = "token")
	private String token;
	@JSONField(key = "openfireUser")
	private String openfireUser;
	/**
	 * The reply's key is "openfirePwd", which differs from the field name openfirePassword.
	 */
	@JSONField(key = "openfirePwd")
	private String openfirePassword;
	@JSONField(key = "roleName")
	private String roleName;
	@JSONField(key = "sysUser")
	private LoginUserEntity sysUser;
	@JSONField(key = "store")
	private LoginStoreEntity store;
	@JSONField(key = "merchant")
	private LoginMerchantEntity merchant;
	@JSONField(key = "operationList")
	private ArrayList<LoginOperationEntity> operationList;
	/**
	 * These are plain menu ids, unlike the MainMenuEntity objects in GetMainPageInfoResponse.
	 * MainFragment wraps each id in a MainMenuEntity and sends this same list back to request
	 * counts.
	 */
	@JSONField(key = "menuList")
	private ArrayList<Integer> menuList;
	
	public LoginResponse() {

	}

	public String getToken() {
		return token;
	}
	
	public void setToken(String token) {
		this.token = token;
	}
	
	public String getOpenfireUser() {
		return openfireUser;
	}

	public void setOpenfireUser(String openfireUser) {
		this.openfireUser = openfireUser;
	}

	public String getOpenfirePassword() {
		return openfirePassword;
	}

	public void setOpenfirePassword(String openfirePassword) {
		this.openfirePassword = openfirePassword;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public LoginUserEntity getSysUser() {
		return sysUser;
	}

	public void setSysUser(LoginUserEntity sysUser) {
		this.sysUser = sysUser;
	}
	public LoginStoreEntity getStore() {
		return store;
	}

	public void setStore(LoginStoreEntity store) {
		this.store = store;
	}

	public LoginMerchantEntity getMerchant() {
		return merchant;
	}

	public void setMerchant(LoginMerchantEntity merchant) {
		this.merchant = merchant;
	}

	public ArrayList<LoginOperationEntity> getOperationList() {
		return operationList;
	}

	public void setOperationList(ArrayList<LoginOperationEntity> operationList) {
		this.operationList = operationList;
	}
	
	public ArrayList<Integer> getMenuList() {
		return menuList;
	}

	public void setMenuList(ArrayList<Integer> menuList) {
		this.menuList = menuList;
	}

}
