/*
 * Holds one team message for display: its id, its text, an image file name, the creater's user
 * info, the creation time as a Long, and the team leader's user uuid.
 */
package com.peltevo.joiisports.pojo.team;

import com.peltevo.joiisports.pojo.userinfo.ClientSimpleUserInfoApi;

public class ClientJoiiTeamMsgViewApi {
    /**
     * Stored as a Long number instead of a Date, the same as the invitee view's action time.
     * Nothing here converts it.
     */
    private Long createdTimeLong;
    private ClientSimpleUserInfoApi creater;
    private String imgFileName;
    private Long joiiTeamMsgId;
    private String message;
    /**
     * Kept on each message as a plain string, so it can be compared with a user's uuid without a
     * separate team lookup.
     */
    private String teamLeaderUserUuid;

    public Long getCreatedTimeLong() {
        return this.createdTimeLong;
    }

    public ClientSimpleUserInfoApi getCreater() {
        return this.creater;
    }

    public String getImgFileName() {
        return this.imgFileName;
    }

    public Long getJoiiTeamMsgId() {
        return this.joiiTeamMsgId;
    }

    public String getMessage() {
        return this.message;
    }

    public String getTeamLeaderUserUuid() {
        return this.teamLeaderUserUuid;
    }

    public void setCreatedTimeLong(Long createdTimeLong) {
        this.createdTimeLong = createdTimeLong;
    }

    public void setCreater(ClientSimpleUserInfoApi creater) {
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
