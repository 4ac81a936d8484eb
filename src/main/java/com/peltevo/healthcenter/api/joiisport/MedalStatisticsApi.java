/*
 * Carries one statistics row for an objClassId: a user count and a user percentage, all held as
 * nullable wrappers that are set and read through plain accessors.
 */
package com.peltevo.healthcenter.api.joiisport;

public class MedalStatisticsApi
{
    private Integer objClassId;

    private Integer userCnt;

    private Float userPercent;

    public Integer getObjClassId()
    {
        return objClassId;
    }

    public Integer getUserCnt()
    {
        return userCnt;
    }

    public Float getUserPercent()
    {
        return userPercent;
    }

    public void setObjClassId(Integer objClassId)
    {
        this.objClassId = objClassId;
    }

    public void setUserCnt(Integer userCnt)
    {
        this.userCnt = userCnt;
    }

    public void setUserPercent(Float userPercent)
    {
        this.userPercent = userPercent;
    }

    /**
     * Prints objClassId, then userPercent before userCnt, which is not the field order; unset
     * fields print as null.
     */
    @Override
    public String toString()
    {
        return "MedalStatisticsApi{" +
                "objClassId=" + objClassId +
                ", userPercent=" + userPercent +
                ", userCnt=" + userCnt +
                '}';
    }

}
