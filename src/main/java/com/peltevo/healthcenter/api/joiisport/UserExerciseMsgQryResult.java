/*
 * Pairs a list of exercise messages with a list of user profiles; the fields are package-private,
 * and both lists are stored as given, with no link kept between them.
 */
package com.peltevo.healthcenter.api.joiisport;

import java.util.List;

public class UserExerciseMsgQryResult
{
    List<UserExerciseMsgApi> msgList;

    List<SimpleUserInfoApi>  userList;

    public List<UserExerciseMsgApi> getMsgList()
    {
        return msgList;
    }

    public List<SimpleUserInfoApi> getUserList()
    {
        return userList;
    }

    public void setMsgList(List<UserExerciseMsgApi> msgList)
    {
        this.msgList = msgList;
    }

    public void setUserList(List<SimpleUserInfoApi> userList)
    {
        this.userList = userList;
    }

}
