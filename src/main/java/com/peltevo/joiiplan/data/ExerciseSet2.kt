/*
 * Holds the settings for one exercise step as a data class, so equality, copy and toString come
 * from these constructor fields. Every field except joiiGymItem has a default, so callers must
 * always pass joiiGymItem.
 */
package com.peltevo.joiiplan.data

import androidx.annotation.Keep

@Keep
data class ExerciseSet2(
    var hiitExerciseId: Int = 0,
    var exercisePlanId: Int = 0,
    var setId: Int = 0,
    val id: String = "",

    val exerciseClassId: String? = "", //類別id
    var joiiGymItem: Int,
    var enumString: String? = "",
    var sort: Int = 0, //排序
    var requiredCnt: Int = 0,
    var requiredDuration: Int = 20,
    var interval: Int = 10, //組間休息時間

    var needFlip: Boolean = false, //是否需要翻轉影像
    var isMute: Boolean = true,
    var isAIDetect: Boolean = true, //是否需要啟動AI偵測，false:跳過AI

    var imgPath: String? = null, // 圖片路徑

    val times: Int = 1,

    val exerciseName: String? = null,
    val hintText: String? = null,
    val guideMsg: String? = null,

)
