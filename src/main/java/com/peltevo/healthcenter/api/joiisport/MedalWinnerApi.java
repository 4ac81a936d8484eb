/*
 * Adds medal data for one user to the profile fields of SimpleUserInfoApi: two continuity counts,
 * the time and MedalAchieveType of a master medal, an image file name, and a message with its own
 * creation time. Every field is a nullable wrapper or reference, stored and returned as given,
 * with no checks.
 */
package com.peltevo.healthcenter.api.joiisport;

import com.peltevo.healthcenter.enums.api.MedalAchieveType;

public class MedalWinnerApi extends SimpleUserInfoApi
{
    private Integer continuous512Cnt;

    private Integer continuousWeek333150;

    /**
     * The field name starts with get, so bean naming turns its accessors into
     * getGetMasterMedalTimeLong and setGetMasterMedalTimeLong; renaming the field changes those
     * names.
     */
    private Long getMasterMedalTimeLong;

    private String imgFileName;

    private MedalAchieveType masterMedalAchieveTypeId;

    private String msg;

    /**
     * A time held as a Long, separate from getMasterMedalTimeLong, so the message and the medal
     * can carry different times.
     */
    private Long msgCreatedTimeLong;

    private Integer sid;

    public Integer getContinuous512Cnt()
    {
        return continuous512Cnt;
    }

    public Integer getContinuousWeek333150()
    {
        return continuousWeek333150;
    }

    public Long getGetMasterMedalTimeLong()
    {
        return getMasterMedalTimeLong;
    }

    public String getImgFileName()
    {
        return imgFileName;
    }

    public MedalAchieveType getMasterMedalAchieveTypeId()
    {
        return masterMedalAchieveTypeId;
    }

    public String getMsg()
    {
        return msg;
    }

    public Long getMsgCreatedTimeLong()
    {
        return msgCreatedTimeLong;
    }

    public Integer getSid()
    {
        return sid;
    }

    public void setContinuous512Cnt(Integer continuous512Cnt)
    {
        this.continuous512Cnt = continuous512Cnt;
    }

    public void setContinuousWeek333150(Integer continuousWeek333150)
    {
        this.continuousWeek333150 = continuousWeek333150;
    }

    public void setGetMasterMedalTimeLong(Long getMasterMedalTimeLong)
    {
        this.getMasterMedalTimeLong = getMasterMedalTimeLong;
    }

    public void setImgFileName(String imgFileName)
    {
        this.imgFileName = imgFileName;
    }

    public void setMasterMedalAchieveTypeId(MedalAchieveType masterMedalAchieveTypeId)
    {
        this.masterMedalAchieveTypeId = masterMedalAchieveTypeId;
    }

    public void setMsg(String msg)
    {
        this.msg = msg;
    }

    public void setMsgCreatedTimeLong(Long msgCreatedTimeLong)
    {
        this.msgCreatedTimeLong = msgCreatedTimeLong;
    }

    public void setSid(Integer sid)
    {
        this.sid = sid;
    }

}
