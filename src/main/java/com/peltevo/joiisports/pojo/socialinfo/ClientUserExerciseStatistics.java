/*
 * Carries the like, message and photo counts for one user exercise, plus whether the viewer liked
 * it and who liked it last, as the statistics type P used by ClientUserPostForExerciseApi.
 */
package com.peltevo.joiisports.pojo.socialinfo;

import com.peltevo.joiisports.pojo.userinfo.ClientSimpleUserInfoApi;

public class ClientUserExerciseStatistics implements ClientISocialDataStatistics{

    /**
     * Starts as FALSE rather than null, so getIsILike returns a value even if no setter ran; the
     * counts get no such default.
     */
    private Boolean isILike = Boolean.FALSE;

    private ClientSimpleUserInfoApi latestLikerUser;

    private Integer likeCnt;

    private Integer msgCnt;

    private Integer photoCnt;

    private Long userExerciseId;

    @Override
    public Boolean getIsILike() {
        return isILike;
    }

    @Override
    public ClientSimpleUserInfoApi getLatestLikerUser() {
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

    public Long getUserExerciseId() {
        return userExerciseId;
    }

    /**
     * Sets the exercise id and sets all three counts to 0, leaving isILike and latestLikerUser
     * untouched. Returning this lets a caller build one in a single expression: new
     * ClientUserExerciseStatistics().setEmptyDefaultValue(id).
     */
    public ClientUserExerciseStatistics setEmptyDefaultValue(Long userExerciseId){
        this.userExerciseId = userExerciseId;
        likeCnt = msgCnt = photoCnt = 0;
        return this;
    }

    @Override
    public void setIsILike(Boolean isILike) {
        this.isILike = isILike;
    }

    @Override
    public void setLatestLikerUser(ClientSimpleUserInfoApi latestLikerUser) {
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

    public void setUserExerciseId(Long userExerciseId) {
        this.userExerciseId = userExerciseId;
    }
}
