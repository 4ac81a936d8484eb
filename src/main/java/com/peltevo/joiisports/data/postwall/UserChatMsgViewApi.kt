/*
 * Chat message whose id and text are mutable; the image name defaults to null and the creator may
 * be null.
 */
package com.peltevo.joiisports.data.postwall

import com.peltevo.joiisports.pojo.userinfo.ClientSimpleUserInfoApi

data class UserChatMsgViewApi(
    var useChatMsgId: Long,
    var message: String,
    val imgFileName: String? = null,
    val creator: ClientSimpleUserInfoApi?,
    val createdTimeLong: Long)
