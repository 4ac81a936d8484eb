/*
 * Holds one team message for display: its id, text, optional image file name, creation time, the
 * team leader's user uuid, and the author as a nested SimpleUserInfoApi, all set and read through
 * plain accessors.
 */
package com.peltevo.healthcenter.api.joiisport;

public class JoiiTeamMsgViewApi {

    private Long joiiTeamMsgId;
    private String message;
    private String imgFileName;
    private String teamLeaderUserUuid;
    /**
     * creater is stored by reference; the getter returns the same SimpleUserInfoApi object, so
     * edits made through it change this message's author data.
     */
    private SimpleUserInfoApi creater;
    private Long createdTimeLong;

    public Long getCreatedTimeLong() {
        return createdTimeLong;
    }

    public SimpleUserInfoApi getCreater() {
        return creater;
    }

    public String getImgFileName() {
        return imgFileName;
    }

    public Long getJoiiTeamMsgId() {
        return joiiTeamMsgId;
    }

    public String getMessage() {
        return message;
    }

    public String getTeamLeaderUserUuid() {
        return teamLeaderUserUuid;
    }

    public void setCreatedTimeLong(Long createdTimeLong) {
        this.createdTimeLong = createdTimeLong;
    }

    public void setCreater(SimpleUserInfoApi creater) {
        this.creater = creater;
    }

    public void setImgFileName(String imgFileName) {
        this.imgFileName = imgFileName;
    }

    public void setJoiiTeamMsgId(Long joiiTeamMsgId) {
        this.joiiTeamMsgId = joiiTeamMsgId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTeamLeaderUserUuid(String teamLeaderUserUuid) {
        this.teamLeaderUserUuid = teamLeaderUserUuid;
    }
}
