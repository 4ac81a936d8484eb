/*
 * Holds one system message with its creator name, text, publish time and id.
 */
package com.peltevo.healthcenter.api.joiisport;

import java.util.Date;

public class SystemMessageApi
{
    private String creatorName;

    private String message;

    /**
     * A Date that is stored and returned as the same instance, so changing it after setPublishTime
     * also changes this object.
     */
    private Date publishTime;

    /**
     * A primitive long, so an unset id reads 0 rather than null.
     */
    private long sysMsgId;

    public String getCreatorName()
    {
        return creatorName;
    }

    public String getMessage()
    {
        return message;
    }

    public Date getPublishTime()
    {
        return publishTime;
    }

    public long getSysMsgId()
    {
        return sysMsgId;
    }

    public void setCreatorName(String creatorName)
    {
        this.creatorName = creatorName;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    public void setPublishTime(Date publishTime)
    {
        this.publishTime = publishTime;
    }

    public void setSysMsgId(long sysMsgId)
    {
        this.sysMsgId = sysMsgId;
    }

}
