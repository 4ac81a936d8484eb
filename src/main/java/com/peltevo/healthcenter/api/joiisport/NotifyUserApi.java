/*
 * Holds one notification as a flat bean: its EventCategory and EventType, a time as a Long, a read
 * flag, the sender's name and uuid, a refId and five free string slots. The class gives the slots
 * and refId no meaning of its own. How they are read depends on what fills the object. All fields
 * start null and are set one by one through setters, with no validation.
 */
package com.peltevo.healthcenter.api.joiisport;

import com.peltevo.healthcenter.enums.api.EventCategory;
import com.peltevo.healthcenter.enums.api.EventType;

public class NotifyUserApi
{

    private EventCategory eventCategory;

    private Long eventTimeLong;

    private EventType eventTypeId;

    /**
     * A Boolean wrapper, so besides true and false it is null until set; callers that unbox it
     * directly throw NullPointerException on null.
     */
    private Boolean isRead;

    private Long notifyUserId;

    private Long refId;

    private String sender;

    /**
     * Kept next to sender, so a notification can show a sender name and also carry a uuid; the two
     * are set independently.
     */
    private String senderUuid;

    /**
     * variable1 to variable5 are untyped strings; none is required, and any of them may be null.
     */
    private String variable1;

    private String variable2;

    private String variable3;

    private String variable4;

    private String variable5;

    public EventCategory getEventCategory()
    {
        return eventCategory;
    }

    public Long getEventTimeLong()
    {
        return eventTimeLong;
    }

    public EventType getEventTypeId()
    {
        return eventTypeId;
    }

    public Boolean getIsRead()
    {
        return isRead;
    }

    public Long getNotifyUserId()
    {
        return notifyUserId;
    }

    public Long getRefId()
    {
        return refId;
    }

    public String getSender()
    {
        return sender;
    }

    public String getSenderUuid()
    {
        return senderUuid;
    }

    public String getVariable1()
    {
        return variable1;
    }

    public String getVariable2()
    {
        return variable2;
    }

    public String getVariable3()
    {
        return variable3;
    }

    public String getVariable4()
    {
        return variable4;
    }

    public String getVariable5()
    {
        return variable5;
    }

    public void setEventCategory(EventCategory eventCategory)
    {
        this.eventCategory = eventCategory;
    }

    public void setEventTimeLong(Long eventTimeLong)
    {
        this.eventTimeLong = eventTimeLong;
    }

    public void setEventTypeId(EventType eventTypeId)
    {
        this.eventTypeId = eventTypeId;
    }

    public void setIsRead(Boolean isRead)
    {
        this.isRead = isRead;
    }

    public void setNotifyUserId(Long notifyUserId)
    {
        this.notifyUserId = notifyUserId;
    }

    public void setRefId(Long refId)
    {
        this.refId = refId;
    }

    public void setSender(String sender)
    {
        this.sender = sender;
    }

    public void setSenderUuid(String senderUuid)
    {
        this.senderUuid = senderUuid;
    }

    public void setVariable1(String variable1)
    {
        this.variable1 = variable1;
    }

    public void setVariable2(String variable2)
    {
        this.variable2 = variable2;
    }

    public void setVariable3(String variable3)
    {
        this.variable3 = variable3;
    }

    public void setVariable4(String variable4)
    {
        this.variable4 = variable4;
    }

    public void setVariable5(String variable5)
    {
        this.variable5 = variable5;
    }

}
