/*
 * Declares the social counters attached to an item: like, message and photo counts, the Boolean
 * isILike flag, and the latest liker as a SimpleUserInfoApi. It is the required bound for
 * IUserPostApi's type parameter P.
 */
package com.peltevo.healthcenter.api.joiisport;

public interface ISocialDataStatistics {
    Boolean getIsILike();

    SimpleUserInfoApi getLatestLikerUser();

    Integer getLikeCnt();

    Integer getMsgCnt();

    Integer getPhotoCnt();

    void setIsILike(Boolean isILike);

    void setLatestLikerUser(SimpleUserInfoApi latestLikerUser);

    void setLikeCnt(Integer likeCnt);

    void setMsgCnt(Integer msgCnt);

    void setPhotoCnt(Integer photoCnt);
}
