/*
 * Holds details for a user with a master medal on top of the basic user record: the medal type,
 * when it was obtained, a message with its own creation time, two counters and an image file name.
 * Everything is nullable and starts null, and the accessors store and return values without
 * checks.
 */
package com.peltevo.joiisports.pojo.userinfo;

import com.peltevo.healthcenter.enums.api.MedalAchieveType;

public class ClientMedalWinnerApi extends ClientSimpleUserInfoApi {

    private Integer sid;
    /**
     * Holds a MedalAchieveType value directly even though the name ends in Id; null means none was
     * set.
     */
    private MedalAchieveType masterMedalAchieveTypeId;
    /**
     * The field name already begins with "get", so its bean accessors become
     * getGetMasterMedalTimeLong and setGetMasterMedalTimeLong.
     */
    private Long getMasterMedalTimeLong;
    private String msg;
    private Long msgCreatedTimeLong;
    private Integer continuous512Cnt;
    private Integer continuousWeek333150;
    private String imgFileName;

    public Integer getContinuous512Cnt() {
        return continuous512Cnt;
    }

    public Integer getContinuousWeek333150() {
        return continuousWeek333150;
    }

    public Long getGetMasterMedalTimeLong() {
        return getMasterMedalTimeLong;
    }

    public String getImgFileName() {
        return imgFileName;
    }

    public MedalAchieveType getMasterMedalAchieveTypeId() {
        return masterMedalAchieveTypeId;
    }

    public String getMsg() {
        return msg;
    }

    public Long getMsgCreatedTimeLong() {
        return msgCreatedTimeLong;
    }

    public Integer getSid() {
        return sid;
    }

    public void setContinuous512Cnt(Integer continuous512Cnt) {
        this.continuous512Cnt = continuous512Cnt;
    }

    public void setContinuousWeek333150(Integer continuousWeek333150) {
        this.continuousWeek333150 = continuousWeek333150;
    }

    public void setGetMasterMedalTimeLong(Long getMasterMedalTimeLong) {
        this.getMasterMedalTimeLong = getMasterMedalTimeLong;
    }

    public void setImgFileName(String imgFileName) {
        this.imgFileName = imgFileName;
    }

    public void setMasterMedalAchieveTypeId(MedalAchieveType masterMedalAchieveTypeId) {
        this.masterMedalAchieveTypeId = masterMedalAchieveTypeId;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setMsgCreatedTimeLong(Long msgCreatedTimeLong) {
        this.msgCreatedTimeLong = msgCreatedTimeLong;
    }

    public void setSid(Integer sid) {
        this.sid = sid;
    }
}
