/*
 * Describes one point trade offer: the point cost, an object class id with its ObjType, a ttlCnt,
 * an introduction, an active flag, a publish time and a validity window from validFromLong to
 * validThroughLong. It holds nullable wrappers that are set independently, with no checks among
 * them, such as costPoint being positive or the window being in order.
 */
package com.peltevo.healthcenter.api.joiisport;

import com.peltevo.healthcenter.enums.api.ObjType;

public class PointTradeApi
{
    private Integer costPoint;

    private String introduction;

    private Boolean isActive;

    /**
     * objClassId and objTypeId are stored separately; nothing here keeps them consistent with each
     * other.
     */
    private Integer objClassId;

    private ObjType objTypeId;

    private Integer pointTradeId;

    /**
     * A third time value, distinct from the validity window; all three are Long rather than Date,
     * and null until set.
     */
    private Long publishTimeLong;

    /**
     * An Integer wrapper, so unboxing it while unset throws NullPointerException.
     */
    private Integer ttlCnt;

    private Long validFromLong;

    private Long validThroughLong;

    public Integer getCostPoint()
    {
        return costPoint;
    }

    public String getIntroduction()
    {
        return introduction;
    }

    public Boolean getIsActive()
    {
        return isActive;
    }

    public Integer getObjClassId()
    {
        return objClassId;
    }

    public ObjType getObjTypeId()
    {
        return objTypeId;
    }

    public Integer getPointTradeId()
    {
        return pointTradeId;
    }

    public Long getPublishTimeLong()
    {
        return publishTimeLong;
    }

    public Integer getTtlCnt()
    {
        return ttlCnt;
    }

    public Long getValidFromLong()
    {
        return validFromLong;
    }

    public Long getValidThroughLong()
    {
        return validThroughLong;
    }

    public void setCostPoint(Integer costPoint)
    {
        this.costPoint = costPoint;
    }

    public void setIntroduction(String introduction)
    {
        this.introduction = introduction;
    }

    public void setIsActive(Boolean isActive)
    {
        this.isActive = isActive;
    }

    public void setObjClassId(Integer objClassId)
    {
        this.objClassId = objClassId;
    }

    public void setObjTypeId(ObjType objTypeId)
    {
        this.objTypeId = objTypeId;
    }

    public void setPointTradeId(Integer pointTradeId)
    {
        this.pointTradeId = pointTradeId;
    }

    public void setPublishTimeLong(Long publishTimeLong)
    {
        this.publishTimeLong = publishTimeLong;
    }

    public void setTtlCnt(Integer ttlCnt)
    {
        this.ttlCnt = ttlCnt;
    }

    public void setValidFromLong(Long validFromLong)
    {
        this.validFromLong = validFromLong;
    }

    public void setValidThroughLong(Long validThroughLong)
    {
        this.validThroughLong = validThroughLong;
    }

}
