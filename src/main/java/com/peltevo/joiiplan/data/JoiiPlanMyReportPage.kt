/*
 * Bundles a report-page view type with four nullable data sections, each null until assigned after
 * construction.
 */
package com.peltevo.joiiplan.data

import views.SettingsView2
import androidx.annotation.Keep

@Keep
data class JoiiPlanMyReportPage(
    val viewType: SettingsView2.ViewType,
    var userExercisePlanInfo: UserExercisePlanInfo? = null,
    var userPlanData: UserPlanData? = null,
    var userExerciseEffect: UserExerciseEffect? = null,
    var userBodyBoardInfo: UserBodyBoardInfo? = null
)
