/*
 * Holds one push message: its title, numeric id, app UUID, link type, link code and text content.
 * Each field is bound through JSONField to a JSON key spelled like the field itself. The getters
 * and setters are final plain accessors that subclasses cannot override.
 */
package com.dalbevio.merchant.entity.pushmessage;

import com.dalbevio.merchant.entity.JSONField;
import com.dalbevio.merchant.entity.response.BaseResponseEntity;

/**
 * Push Message entity.
 *
 */
public class PushMessage extends BaseResponseEntity {
    @JSONField(key="messageTitle")
        private String messageTitle;
    /**
     * The int fields stay 0 until set, so a message lacking messageId, linkType or linkCode reads
     * as 0 rather than null.
     */
    @JSONField(key="messageId")
        private int messageId;
    @JSONField(key="appUUID")
        private String appUUID;
    /**
     * linkType and linkCode are stored as given; nothing here checks their range.
     */
    @JSONField(key="linkType")
        private int linkType;
    @JSONField(key="linkCode")
        private int linkCode;
    @JSONField(key="content")
        private String content;
        
        public final String getMessageTitle() {
            return messageTitle;
        }
        public final void setMessageTitle(String messageTitle) {
            this.messageTitle = messageTitle;
        }
        public final int getMessageId() {
            return messageId;
        }
        public final void setMessageId(int messageId) {
            this.messageId = messageId;
        }
        public final String getAppUUID() {
            return appUUID;
        }
        public final void setAppUUID(String appUUID) {
            this.appUUID = appUUID;
        }
        public final int getLinkType() {
            return linkType;
        }
        public final void setLinkType(int linkType) {
            this.linkType = linkType;
        }
        public final int getLinkCode() {
            return linkCode;
        }
        public final void setLinkCode(int linkCode) {
            this.linkCode = linkCode;
        }
        public final String getContent() {
            return content;
        }
        public final void setContent(String content) {
            this.content = content;
        }
        
}
