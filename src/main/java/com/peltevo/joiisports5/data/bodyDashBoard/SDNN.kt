/*
 * Scores an SDNN (ms) against the range for the age and gender: from the range's normal limit
 * scores 10, from its low limit 8, below it 5; no value scores 0. getSdnnRange gives the low,
 * normal and high limits of that range, falling with age.
 */
package com.peltevo.joiisports5.data.bodyDashBoard

import com.peltevo.joiisports5.R

class SDNN : BodyDashBoardItem() {
    override fun score(value: Number, gender: Int, age: Int): Float {
        val range = getSdnnRange(age, gender == 1)
        radarScore = when {
            value.toFloat() <= 0f -> 0f
            value.toFloat() >= range[1] -> 10f
            value.toFloat() >= range[0] -> 8f
            else -> 5f
        }
        return radarScore
    }

    companion object {
        @JvmStatic
        fun getSdnnRange(age: Int, isMale: Boolean): IntArray = when {
            age < 30 -> if (isMale) intArrayOf(32, 48, 70) else intArrayOf(30, 45, 66)
            age < 40 -> if (isMale) intArrayOf(28, 42, 62) else intArrayOf(26, 40, 58)
            age < 50 -> if (isMale) intArrayOf(24, 36, 54) else intArrayOf(23, 34, 50)
            age < 60 -> if (isMale) intArrayOf(20, 31, 46) else intArrayOf(19, 29, 43)
            else -> if (isMale) intArrayOf(17, 26, 40) else intArrayOf(16, 25, 38)
        }
    }

    override fun fullScore(): Float {
        return if (radarScore == 0f) {
            radarScore
        } else {
            10f
        }
    }

    override val title: String get() {
        return "SDNN"
    }

    override val titleRes: Int get() {
        return R.string.measure_hrv_sdnn
    }
}
