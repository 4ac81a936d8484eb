/*
 * Recent liker's profile, with the same fields as Author except coverPhotoFileName.
 */
package com.peltevo.joiisports.data.postwall

import androidx.annotation.Keep

@Keep
data class LatestLikerUser(
    val favoriteExerciseIds: List<Int>,
    val isUserSearchable: Boolean,
    val level: Int,
    val likeCnt: Int,
    val residenceCityId: Int,
    val userAlias: String,
    val userUuid: String
)
