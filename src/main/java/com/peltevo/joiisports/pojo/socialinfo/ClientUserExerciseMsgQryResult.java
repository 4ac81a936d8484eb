/*
 * Holds one exercise message query result: a list of UserExerciseMsgApi messages beside a separate
 * list of ClientSimpleUserInfoApi users, both stored and returned by reference with no pairing
 * done here.
 */
package com.peltevo.joiisports.pojo.socialinfo;

import com.peltevo.healthcenter.api.joiisport.UserExerciseMsgApi;
import com.peltevo.joiisports.pojo.userinfo.ClientSimpleUserInfoApi;

import java.util.List;

public class ClientUserExerciseMsgQryResult {
    List<UserExerciseMsgApi> msgList;

    List<ClientSimpleUserInfoApi> userList;

    public List<UserExerciseMsgApi> getMsgList() {
        return msgList;
    }

    public List<ClientSimpleUserInfoApi> getUserList() {
        return userList;
    }

    public void setMsgList(List<UserExerciseMsgApi> msgList) {
        this.msgList = msgList;
    }

    public void setUserList(List<ClientSimpleUserInfoApi> userList) {
        this.userList = userList;
    }
}
