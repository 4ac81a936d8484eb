/*
 * Adds nothing; it is another separate type carrying only the inherited user fields.
 */
package com.peltevo.joiisports.pojo.userinfo;

public class ClientGetFriendWaitingListApi extends ClientSimpleUserInfoApi {
}
