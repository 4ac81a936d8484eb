/*
 * Holds one reply to a message: its ids, source, optional text, image file name and author, a
 * deletion flag, and its times as text and as a Long.
 */
package com.peltevo.joiisports.data.postwall

import androidx.annotation.Keep

import com.peltevo.healthcenter.enums.api.MessageSource
import com.peltevo.joiisports.pojo.userinfo.ClientSimpleUserInfoApi

/**
 * Keep stops the code shrinker from removing or renaming these fields.
 */
@Keep
data class UserMsgReply(
    val userReplyId:Long,
    val targetSource: MessageSource,
    val msgId: Long,
    val reply: String?,
    val createdTime: String,
    val createdTimeLong: Long,
    val isDeleted:Boolean,
    val updatedTime: String,
    val imgFileName: String?,
    val user: ClientSimpleUserInfoApi?,
)
