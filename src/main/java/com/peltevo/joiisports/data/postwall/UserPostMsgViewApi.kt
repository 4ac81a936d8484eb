/*
 * Carries one post-wall message: mutable id and text, plus optional image, creator and owner uuid.
 */
package com.peltevo.joiisports.data.postwall

import androidx.annotation.Keep
import com.peltevo.joiisports.pojo.userinfo.ClientSimpleUserInfoApi

/**
 * Keeps the class through code shrinking.
 */
@Keep
data class UserPostMsgViewApi (
    var userPostMsgId: Long,
    var message: String,
    val imgFileName: String? = null,
    val creator: ClientSimpleUserInfoApi?,
    val createdTimeLong: Long,
    val userPostOwnerUuid: String? = null
)
