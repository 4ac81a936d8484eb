package com.peltevo.tools

import androidx.annotation.Keep
import java.util.Date

/**
 * A date range together with the text shown for it.
 */
@Keep
data class QueryDateData(
  val startDate: Date,
  val endDate: Date,
  val shownDate: String
)
