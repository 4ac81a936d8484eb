/*
 * Extends NotifyUserApi with message ids, an EventCategory type, a download count and a reply
 * flag. The fields are independent of each other and unchecked: the ids and type start null, and
 * the count and flag start at 0 and false. The reply flag uses getIsReply and setIsReply instead
 * of the isX form, so any code that finds properties by name sees it as isReply.
 */
package com.peltevo.joiisports.pojo;

import com.peltevo.healthcenter.api.joiisport.NotifyUserApi;
import com.peltevo.healthcenter.enums.api.EventCategory;

public class Notify extends NotifyUserApi {
    private String msgId;
    private EventCategory type;
    private int downloadNum;
    private boolean isReply;
    private String prnMsgId;
    private String teamMsgId;
    private String sysMsgId;

    public int getDownloadNum() {
        return downloadNum;
    }

    public boolean getIsReply() {
        return isReply;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getPrnMsgId() {
        return prnMsgId;
    }

    public String getSysMsgId() {
        return sysMsgId;
    }

    public String getTeamMsgId() {
        return teamMsgId;
    }

    public EventCategory getType() {
        return type;
    }

    public void setDownloadNum(int downloadNum) {
        this.downloadNum = downloadNum;
    }

    public void setIsReply(boolean isReply) {
        this.isReply = isReply;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setPrnMsgId(String prnMsgId) {
        this.prnMsgId = prnMsgId;
    }

    public void setSysMsgId(String sysMsgId) {
        this.sysMsgId = sysMsgId;
    }

    public void setTeamMsgId(String teamMsgId) {
        this.teamMsgId = teamMsgId;
    }

    /**
     * The parameter name differs from the field, but the value is stored unchanged in type.
     */
    public void setType(EventCategory eventCategory) {
        this.type = eventCategory;
    }
}
