/*
 * Holds the social counters of one exercise, identified by userExerciseId: like, message and photo
 * counts, the latest liking user and an isILike flag. These are exposed through
 * ISocialDataStatistics, so other code can work with them through that interface.
 */
package com.peltevo.healthcenter.api.joiisport;

public class UserExerciseStatistics implements ISocialDataStatistics
{
    private Boolean isILike;

    private SimpleUserInfoApi latestLikerUser;

    /**
     * Counts are Integer wrappers, so unboxing one that was never set throws NullPointerException.
     */
    private Integer likeCnt;

    private Integer msgCnt;

    private Integer photoCnt;

    private Long userExerciseId;

    /**
     * Starts isILike at false, so the flag reads false rather than null until set; the counts and
     * latestLikerUser stay null.
     */
    public UserExerciseStatistics()
    {
        isILike = false;
    }

    @Override
    public Boolean getIsILike()
    {
        return isILike;
    }

    @Override
    public SimpleUserInfoApi getLatestLikerUser()
    {
        return latestLikerUser;
    }

    @Override
    public Integer getLikeCnt()
    {
        return likeCnt;
    }

    @Override
    public Integer getMsgCnt()
    {
        return msgCnt;
    }

    @Override
    public Integer getPhotoCnt()
    {
        return photoCnt;
    }

    public Long getUserExerciseId()
    {
        return userExerciseId;
    }

    @Override
    public void setIsILike(Boolean isILike)
    {
        this.isILike = isILike;
    }

    @Override
    public void setLatestLikerUser(SimpleUserInfoApi latestLikerUser)
    {
        this.latestLikerUser = latestLikerUser;
    }

    @Override
    public void setLikeCnt(Integer likeCnt)
    {
        this.likeCnt = likeCnt;
    }

    @Override
    public void setMsgCnt(Integer msgCnt)
    {
        this.msgCnt = msgCnt;
    }

    @Override
    public void setPhotoCnt(Integer photoCnt)
    {
        this.photoCnt = photoCnt;
    }

    public void setUserExerciseId(Long userExerciseId)
    {
        this.userExerciseId = userExerciseId;
    }

}
