/*
 * Post-wall author profile; @Keep stops code shrinking from removing or renaming its fields.
 */
package com.peltevo.joiisports.data.postwall

import androidx.annotation.Keep

@Keep
data class Author(
    val coverPhotoFileName: String,
    val favoriteExerciseIds: List<Int>,
    val isUserSearchable: Boolean,
    val level: Int,
    val likeCnt: Int,
    val residenceCityId: Int,
    val userAlias: String,
    val userUuid: String
)
