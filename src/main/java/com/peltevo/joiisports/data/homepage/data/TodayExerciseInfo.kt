/*
 * Holds one exercise metric whose progress starts at 0 and value shows "--" until set.
 */
package com.peltevo.joiisports.data.homepage.data

import androidx.annotation.Keep

@Keep
data class TodayExerciseInfo(
  var progress: Int = 0,

  val title: String,

  var value: String = "--",

  val unit: String,

  var isAnimate: Boolean = false,
)
