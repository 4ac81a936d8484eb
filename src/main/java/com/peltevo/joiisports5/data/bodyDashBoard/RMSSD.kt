/*
 * The RMSSD (ms) gauge of an age and gender: getRmssdRange gives its start, the low and high
 * limits of the normal range, and its end, all falling with age.
 */
package com.peltevo.joiisports5.data.bodyDashBoard

import com.peltevo.joiisports5.R

class RMSSD : BodyDashBoardItem() {
    companion object {
        @JvmStatic
        fun getRmssdRange(age: Int, isMale: Boolean): IntArray = when {
            age < 30 -> if (isMale) intArrayOf(0, 25, 60, 100) else intArrayOf(0, 24, 58, 100)
            age < 40 -> if (isMale) intArrayOf(0, 21, 50, 90) else intArrayOf(0, 20, 48, 90)
            age < 50 -> if (isMale) intArrayOf(0, 17, 42, 80) else intArrayOf(0, 16, 40, 80)
            age < 60 -> if (isMale) intArrayOf(0, 14, 35, 70) else intArrayOf(0, 13, 33, 70)
            else -> if (isMale) intArrayOf(0, 11, 30, 60) else intArrayOf(0, 11, 28, 60)
        }
    }

    override val title: String get() {
        return "RMSSD"
    }

    override val titleRes: Int get() {
        return R.string.measure_hrv_rmssd
    }
}
