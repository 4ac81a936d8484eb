/*
 * Records one point transaction: a record id, a pointGetMethodId matching the id field of
 * PointGetMethodApi, a points value, the values before and after, a remark and a creation time.
 */
package com.peltevo.healthcenter.api.joiisport;

public class TxUserPointApi
{
    private Long createdTimeLong;

    /**
     * The field is named getVal, so bean naming gives the accessors getGetVal and setGetVal.
     */
    private Integer getVal;

    private Integer pointGetMethodId;

    private Long recordId;

    private String remark;

    /**
     * valBefore, getVal and valAfter are set independently; this class does not compute one from
     * the others, so any check that they agree must happen where the object is filled.
     */
    private Integer valAfter;

    private Integer valBefore;

    public Long getCreatedTimeLong()
    {
        return createdTimeLong;
    }

    public Integer getGetVal()
    {
        return getVal;
    }

    public Integer getPointGetMethodId()
    {
        return pointGetMethodId;
    }

    public Long getRecordId()
    {
        return recordId;
    }

    public String getRemark()
    {
        return remark;
    }

    public Integer getValAfter()
    {
        return valAfter;
    }

    public Integer getValBefore()
    {
        return valBefore;
    }

    public void setCreatedTimeLong(Long createdTimeLong)
    {
        this.createdTimeLong = createdTimeLong;
    }

    public void setGetVal(Integer getVal)
    {
        this.getVal = getVal;
    }

    public void setPointGetMethodId(Integer pointGetMethodId)
    {
        this.pointGetMethodId = pointGetMethodId;
    }

    public void setRecordId(Long recordId)
    {
        this.recordId = recordId;
    }

    public void setRemark(String remark)
    {
        this.remark = remark;
    }

    public void setValAfter(Integer valAfter)
    {
        this.valAfter = valAfter;
    }

    public void setValBefore(Integer valBefore)
    {
        this.valBefore = valBefore;
    }

}
