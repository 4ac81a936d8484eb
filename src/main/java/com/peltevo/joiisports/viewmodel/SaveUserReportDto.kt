/*
 * Carries a report's source, target id and reason codes, plus an optional comment.
 */
package com.peltevo.joiisports.viewmodel

import androidx.annotation.Keep

@Keep
data class SaveUserReportDto(
    val reportSource: Int,
    val reportTargetId: Long,
    val reportReason: Int,
    val comment: String = ""
)
