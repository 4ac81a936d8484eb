/*
 * Scores total cholesterol (mg/dL): below 200 scores 10, 200 to below 240 scores 7, 240 or more 4;
 * no value scores 0.
 */
package com.peltevo.joiisports5.data.bodyDashBoard

import com.peltevo.joiisports5.R

class TC : BodyDashBoardItem() {
    override fun score(value: Number, gender: Int, age: Int): Float {
        radarScore = when {
            // Each check truncates the value with toInt first: 199.9 becomes 199 and scores 10,
            // and 0.5 becomes 0 and scores 0.
            value.toInt() <= 0 -> 0f
            value.toInt() < 200 -> 10f
            value.toInt() < 240 -> 7f
            else -> 4f
        }
        return radarScore
    }

    override fun fullScore(): Float {
        // Reads radarScore from the last score call: 10 once any value has scored, 0 before
        // scoring or after a missing value.
        return if (radarScore == 0f) {
            radarScore
        } else {
            10f
        }
    }

    override val title: String get() {
        return "TC"
    }

    override val titleRes: Int get() {
        return R.string.measure_total_cholesterol
    }
}
