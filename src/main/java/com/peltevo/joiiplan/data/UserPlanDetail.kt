/*
 * Holds one user plan's exercise records, progress, name, id, optional weekly data, date range and
 * optional text. Each secondary constructor fills the fields it omits with fixed defaults and
 * delegates to the primary constructor, so every instance has all fields set.
 */
package com.peltevo.joiiplan.data

import androidx.annotation.Keep
import com.peltevo.healthcenter.api.UserExerciseViewApi
import java.util.Date

/**
 * 用戶計劃的詳情.
 */
@Keep
data class UserPlanDetail constructor(
    var hiitRecordList: List<UserExerciseViewApi>,
    var projectProgress: Int,
    var planName: String,
    var hiitUserPlanId: Long,
    var weeklyProgress: HiitWeeklyDataApi? = null,
    var startDate: Date,
    var endDate: Date,
    var detailText: String? = null
) {

    /**
     * Starts with an empty mutable record list, progress 0 and an empty name, so only the id and
     * dates carry data.
     */
    constructor(hiitUserPlanId: Long, startDate: Date, endDate: Date) : this(
        mutableListOf(), 0, "", hiitUserPlanId, null, startDate, endDate, null
    )

    /**
     * The name defaults to an empty string, and weeklyProgress and detailText stay null.
     */
    constructor(
        hiitRecordList: List<UserExerciseViewApi>,
        projectProgress: Int,
        hiitUserPlanId: Long,
        startDate: Date,
        endDate: Date
    ) : this(hiitRecordList, projectProgress, "", hiitUserPlanId, null, startDate, endDate, null)

    /**
     * Both progress and name take defaults here, 0 and an empty string.
     */
    constructor(
        hiitRecordList: List<UserExerciseViewApi>,
        hiitUserPlanId: Long,
        startDate: Date,
        endDate: Date
    ) : this(hiitRecordList, 0, "", hiitUserPlanId, null, startDate, endDate, null)

    /**
     * Only weeklyProgress and detailText are left null.
     */
    constructor(
        hiitRecordList: List<UserExerciseViewApi>,
        projectProgress: Int,
        planName: String,
        hiitUserPlanId: Long,
        startDate: Date,
        endDate: Date
    ) : this(hiitRecordList, projectProgress, planName, hiitUserPlanId, null, startDate, endDate, null)

    /**
     * Every field except detailText is supplied; detailText stays null.
     */
    constructor(
        hiitRecordList: List<UserExerciseViewApi>,
        projectProgress: Int,
        planName: String,
        hiitUserPlanId: Long,
        weeklyProgress: HiitWeeklyDataApi?,
        startDate: Date,
        endDate: Date
    ) : this(hiitRecordList, projectProgress, planName, hiitUserPlanId, weeklyProgress, startDate, endDate, null)


}
