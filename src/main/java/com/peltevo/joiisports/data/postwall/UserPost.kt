/*
 * Holds one post with its author, target, statistics and privacy; most fields are var, so the post
 * can be changed in place after it is built.
 */
package com.peltevo.joiisports.data.postwall

import androidx.annotation.Keep

import com.peltevo.healthcenter.enums.api.UserPostPrivacyPublicity

/**
 * Keep preserves the class and field names under code shrinking.
 */
@Keep
data class UserPost (
    var comment: String,
    val createdTime: String,
    val postTargetId: Int,
    val postType: Int,
    val type: String,
    val updatedTime: String,
    val userPostId: Long,
    val userPostUuid: String,
    var author: Author ?= null,
    var postTargetInfo: PostTargetInfo?=null,
    var socialDataStatistics: SocialDataStatistics?=null,
    var isFollowed: Int = 0,
    var privacyLevel: UserPostPrivacyPublicity?=null,
    var isMore: Boolean?=true,
    var tmpPhotoFilePath: String?=null,
)
{
    /**
     * Declared in the body, so equals, hashCode, toString and copy ignore it; starts empty.
     */
    var createTimeString: String=""

}
