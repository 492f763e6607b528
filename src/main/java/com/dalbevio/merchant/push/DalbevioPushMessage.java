/*
 * Holds one decoded push payload. Each field carries a JSONField annotation whose key equals the
 * field's own name. InAppPushService reads pushType, orderId, orderType, orderStatus, messageType,
 * messageId and messageTitleB64 to decide what to broadcast, store and show.
 */
package com.dalbevio.merchant.push;

import com.dalbevio.merchant.entity.JSONField;
import com.dalbevio.merchant.entity.response.BaseResponseEntity;

public class DalbevioPushMessage extends BaseResponseEntity {
	public final int getOrderStatus() {
		return orderStatus;
	}

	public final void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}

	public final String getMessageId() {
		return messageId;
	}

	public final void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public final String getMessageTitle() {
		return messageTitle;
	}

	public final void setMessageTitle(String messageTitle) {
		this.messageTitle = messageTitle;
	}

	public final String getType() {
		return type;
	}

    public final void setType(String type) {
        this.type = type;
    }

    /**
     * Kept as text; InAppPushService parses it as a long and drops the message when parsing fails.
     */
    public final String getOrderId() {
        return orderId;
    }

	public final void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public final String getOperate() {
		return operate;
	}

	public final void setOperate(String operate) {
		this.operate = operate;
	}

	public final String getPushType() {
		return pushType;
	}

	public final void setPushType(String pushType) {
		this.pushType = pushType;
	}

	@JSONField(key="type")
    private String type;
	@JSONField(key="orderId")
	private String orderId;
	@JSONField(key="operate")
	private String operate;
	@JSONField(key="pushType")
	private String pushType;
	@JSONField(key="messageId")
	private String messageId;
	@JSONField(key="messageTitle")
	private String messageTitle;
	/**
	 * Compared with the ORDER_STATUS constants in InAppPushService; it is 0 when never set, which
	 * matches none of them.
	 */
	@JSONField(key="orderStatus")
    private int orderStatus;
	@JSONField(key="applyBindId")
	private long applyBindId;
    
    @JSONField(key="bindType")
    private String bindType;
	@JSONField(key = "messageType")
	private String messageType;
    
    public String getMessageType() {
		return messageType;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}

	/**
	 * Base64 form of the message title; InAppPushService decodes it with the platform default
	 * charset and uses the result as both title and text.
	 */
	@JSONField(key = "messageTitleB64")
	private String messageTitleB64;
    
    public String getMessageTitleB64() {
		return messageTitleB64;
	}

	public void setMessageTitleB64(String messageTitleB64) {
		this.messageTitleB64 = messageTitleB64;
	}
	/**
	 * Picks the detail screen in InAppPushService; 0, the default, matches no ORDER_TYPE constant,
	 * so such an order produces at most a broadcast and never a notification.
	 */
	@JSONField(key = "orderType")
	private int orderType;

	public int getOrderType() {
		return orderType;
	}

	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}

	public long getApplyBindId() {
		return applyBindId;
	}

	public void setApplyBindId(long applyBindId) {
		this.applyBindId = applyBindId;
	}

	public String getBindType() {
		return bindType;
	}

	public void setBindType(String bindType) {
		this.bindType = bindType;
	}
}
