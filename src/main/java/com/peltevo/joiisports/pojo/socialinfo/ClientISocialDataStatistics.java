/*
 * Defines the read and write contract for a post's like, message and photo counters and like
 * state, so ClientUserPostApi can hold any statistics type through its P bound.
 */
package com.peltevo.joiisports.pojo.socialinfo;

import com.peltevo.joiisports.pojo.userinfo.ClientSimpleUserInfoApi;

public interface ClientISocialDataStatistics {
    Boolean getIsILike();
    ClientSimpleUserInfoApi getLatestLikerUser();
    Integer getLikeCnt();
    Integer getMsgCnt();
    Integer getPhotoCnt();
    void setIsILike(Boolean isILike);
    void setLatestLikerUser(ClientSimpleUserInfoApi latestLikerUser);
    void setLikeCnt(Integer likeCnt);
    void setMsgCnt(Integer msgCnt);

    void setPhotoCnt(Integer photoCnt);
}
