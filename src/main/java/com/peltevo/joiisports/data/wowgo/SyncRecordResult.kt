/*
 * Immutable counts of synced weight, HRV and blood pressure records, kept from shrinking by @Keep.
 */
package com.peltevo.joiisports.data.wowgo

import androidx.annotation.Keep

@Keep
data class SyncRecordResult(
  val weight_count: Int,
  val hrv_count: Int,
  val bloodPressure_count: Int
) {
}
