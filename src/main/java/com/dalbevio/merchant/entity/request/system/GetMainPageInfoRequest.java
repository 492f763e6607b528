package com.dalbevio.merchant.entity.request.system;

import com.dalbevio.merchant.entity.Action;
import com.dalbevio.merchant.entity.JSONField;
import com.dalbevio.merchant.entity.request.BaseRequestEntity;
import com.dalbevio.merchant.entity.request.CorrespondingResponse;
import com.dalbevio.merchant.entity.response.system.GetMainPageInfoResponse;

import java.util.ArrayList;

/**
 * Asks for the order count of each menu id sent, the ids of the login's menu list.
 */
@Action(action = "getMainPageInfoForMerchant.do")
@CorrespondingResponse(responseClass = GetMainPageInfoResponse.class)
public class GetMainPageInfoRequest extends BaseRequestEntity {
    @JSONField(key = "menuList")
    private ArrayList<Integer> menuList;

    public ArrayList<Integer> getMenuList() {
        return menuList;
    }

    public void setMenuList(ArrayList<Integer> menuList) {
        this.menuList = menuList;
    }

}
