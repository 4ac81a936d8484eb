/*
 * Holds an immutable snapshot of one user's profile and exercise counters. Because
 * favoriteExerciseIds is a Set, duplicate IDs collapse into one.
 */
package com.peltevo.joiisports.data.follower

import androidx.annotation.Keep

@Keep
data class SimpleUserInfo(
  val continuous512Cnt: Int,
  val continuousWeek333150: Int,
  val coverPhotoFileName: String,
  val favoriteExerciseIds: Set<Int>,
  val isUserSearchable: Boolean,
  val lastExerciseTimeLong: Long,
  val level: Int,
  val likeCnt: Int,
  val maxContinuousWeek333150: Int,
  val phone: String,
  val privilegesBitVals: Int,
  val residenceCityId: Int,
  val userAlias: String,
  val userId: Int,
  val userName: String,
  val userUuid: String
)
