/*
 * Holds like, message and photo counts for one user post behind the ISocialDataStatistics
 * interface, so a UserPostApi can carry it as its statistics type; only getUserPostId and
 * setUserPostId sit outside that interface.
 */
package com.peltevo.healthcenter.api.joiisport;

public class UserGeneralPostStatistics implements ISocialDataStatistics{
    /**
     * Unlike the other fields, isILike starts as false rather than null, so a fresh instance
     * reports not liked; the setter still accepts null.
     */
    private Boolean isILike = false;
    private SimpleUserInfoApi latestLikerUser;
    /**
     * The counts are Integer and start null; nothing here keeps likeCnt in step with
     * latestLikerUser.
     */
    private Integer likeCnt;
    private Integer msgCnt;
    private Integer photoCnt;
    private Long userPostId;

    @Override
    public Boolean getIsILike() {
        return isILike;
    }

    @Override
    public SimpleUserInfoApi getLatestLikerUser() {
        return latestLikerUser;
    }

    @Override
    public Integer getLikeCnt() {
        return likeCnt;
    }

    @Override
    public Integer getMsgCnt() {
        return msgCnt;
    }

    @Override
    public Integer getPhotoCnt() {
        return photoCnt;
    }

    public Long getUserPostId() {
        return userPostId;
    }

    @Override
    public void setIsILike(Boolean isILike) {
        this.isILike = isILike;
    }

    @Override
    public void setLatestLikerUser(SimpleUserInfoApi latestLikerUser) {
        this.latestLikerUser = latestLikerUser;
    }

    @Override
    public void setLikeCnt(Integer likeCnt) {
        this.likeCnt = likeCnt;
    }

    @Override
    public void setMsgCnt(Integer msgCnt) {
        this.msgCnt = msgCnt;
    }

    @Override
    public void setPhotoCnt(Integer photoCnt) {
        this.photoCnt = photoCnt;
    }

    public void setUserPostId(Long userPostId) {
        this.userPostId = userPostId;
    }
}
