/*
 * Scores a resting heart rate on a 0–10 radar scale. It picks an age bracket and a row of six band
 * limits by gender, then finds the first band the value falls under. The result is kept in
 * radarScore, which fullScore reads later, so score must run first.
 */
package com.peltevo.joiisports5.data.bodyDashBoard

import com.peltevo.joiisports5.R

class RestHR : BodyDashBoardItem() {
    override fun score(value: Number, gender: Int, age: Int): Float {
        val male = gender == 1
        // Ages map to brackets 1–6, and anything above 65 goes to 6. For example, age 30 gives
        // bracket 2.
        val range = when {
            age <= 25 -> 1
            age in 26..35 -> 2
            age in 36..45 -> 3
            age in 46..55 -> 4
            age in 56..65 -> 5
            else -> 6
        }

        // Upper bounds of each score band for the age bracket and gender
        val limits = when (range) {
            1 -> if (male) listOf(61, 65, 69, 73, 78, 84) else listOf(56, 61, 65, 69, 73, 81)
            2 -> if (male) listOf(60, 64, 68, 72, 76, 82) else listOf(55, 61, 65, 70, 74, 81)
            3 -> if (male) listOf(60, 64, 69, 73, 78, 84) else listOf(57, 62, 66, 70, 75, 82)
            4 -> if (male) listOf(61, 65, 69, 73, 77, 83) else listOf(58, 63, 67, 71, 76, 83)
            5 -> if (male) listOf(60, 64, 68, 73, 77, 83) else listOf(57, 61, 67, 71, 75, 81)
            else -> if (male) listOf(60, 64, 68, 72, 76, 84) else listOf(56, 61, 65, 69, 73, 79)
        }
        // Kotlin lists destructure to five components at most, so the sixth limit is read by
        // index.
        val (full, good, normal, low, bad) = limits
        val veryBad = limits[5]

        // The value is truncated to Int. Only the first band uses a strict "<". Example: male, age
        // 30, value 66 is above 64 and at most 68, so the score is 8.
        radarScore = when {
            value.toInt() <= 0f -> 0f
            value.toInt() < full -> 10f
            value.toInt() <= good -> 9f
            value.toInt() <= normal -> 8f
            value.toInt() <= low -> 7f
            value.toInt() <= bad -> 6f
            value.toInt() <= veryBad -> 5f
            else -> 3f
        }

        return radarScore
    }

    /**
     * Returns 0 while the last score was 0, meaning no data; otherwise 10.
     */
    override fun fullScore(): Float {
        return if (radarScore == 0f) {
            radarScore
        } else {
            10f
        }
    }

    override val title: String get() {
        return "RestHR"
    }

    override val titleRes: Int get() {
        return R.string.resting_heart_rate
    }
}
