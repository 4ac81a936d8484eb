/*
 * Ties a history view type to a plan id and an optional plan.
 */
package com.peltevo.joiiplan.data

import ui.HistoryPageViews

import androidx.annotation.Keep

@Keep
data class JoiiPlanMyHistoryPage(
    val viewType: HistoryPageViews.ViewType,
    var userPlanId: Long,
    var userHIITPlan: UserHIITPlan? = null
)
