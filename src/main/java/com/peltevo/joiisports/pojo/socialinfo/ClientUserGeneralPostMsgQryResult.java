/*
 * Holds one general post message query result: a list of UserPostMsgViewApi messages and a
 * separate list of ClientSimpleUserInfoApi users, with both lists stored and returned by
 * reference.
 */
package com.peltevo.joiisports.pojo.socialinfo;

import com.peltevo.joiisports.data.postwall.UserPostMsgViewApi;
import com.peltevo.joiisports.pojo.userinfo.ClientSimpleUserInfoApi;

import java.util.List;

public class ClientUserGeneralPostMsgQryResult {
    List<UserPostMsgViewApi> msgList;

    List<ClientSimpleUserInfoApi> userList;

    public List<UserPostMsgViewApi> getMsgList() {
        return msgList;
    }

    public List<ClientSimpleUserInfoApi> getUserList() {
        return userList;
    }

    public void setMsgList(List<UserPostMsgViewApi> msgList) {
        this.msgList = msgList;
    }

    public void setUserList(List<ClientSimpleUserInfoApi> userList) {
        this.userList = userList;
    }

}
