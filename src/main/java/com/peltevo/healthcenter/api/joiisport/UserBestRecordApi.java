/*
 * Holds one best record: which BestRecordItem it is, an objClassId, the record value as a Float
 * and the Date it was won.
 */
package com.peltevo.healthcenter.api.joiisport;

import java.util.Date;

public class UserBestRecordApi
{
    /**
     * The constant names are lower camel case, so name() and valueOf use exactly these spellings;
     * inserting a constant changes the ordinal of every later one.
     */
    public enum BestRecordItem
    {
        effectTimeRecord,
        distanceRecord,
        elevationRecord,
        onekm,
        threekm,
        fivekm,
        tenkm,
        halfMarathon,
        marathon,
        runningDistance,
    }

    private BestRecordItem item;

    private Integer objClassId;

    /**
     * This class does not fix the unit of the record for a given item; it is a Float wrapper, null
     * until set.
     */
    private Float record;

    private Date wonTime;

    public BestRecordItem getItem()
    {
        return item;
    }

    public Integer getObjClassId()
    {
        return objClassId;
    }

    public Float getRecord()
    {
        return record;
    }

    public Date getWonTime()
    {
        return wonTime;
    }

    public void setItem(BestRecordItem item)
    {
        this.item = item;
    }

    public void setObjClassId(Integer objClassId)
    {
        this.objClassId = objClassId;
    }

    public void setRecord(Float record)
    {
        this.record = record;
    }

    public void setWonTime(Date wonTime)
    {
        this.wonTime = wonTime;
    }

    @Override
    public String toString()
    {
        return "UserObjectApi{" +
                "objClassId=" + objClassId +
                ", Date=" + wonTime +
                ", Item=" + item +
                ", Record=" + record +
                '}';
    }

}
