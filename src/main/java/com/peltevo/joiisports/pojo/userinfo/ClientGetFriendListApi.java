/*
 * Adds nothing; it is a separate type carrying only the inherited user fields.
 */
package com.peltevo.joiisports.pojo.userinfo;

public class ClientGetFriendListApi extends ClientSimpleUserInfoApi {
}
