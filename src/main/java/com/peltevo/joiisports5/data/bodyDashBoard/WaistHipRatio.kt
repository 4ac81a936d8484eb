/*
 * Scores the waist-to-hip ratio against one limit: 0.9 when gender is 1, otherwise 0.85. Reaching
 * it scores 4, and staying below it scores 10.
 */
package com.peltevo.joiisports5.data.bodyDashBoard

import com.peltevo.joiisports5.R

class WaistHipRatio : BodyDashBoardItem() {
    override fun score(value: Number, gender: Int, age: Int): Float {
        if (value.toFloat() <= 0f) {
            radarScore = 0f
        } else {
            radarScore = if (value.toFloat() >= (if (gender == 1) .9f else .85f)) {
                4f
            } else {
                10f
            }
        }
        return radarScore
    }

    /**
     * Always 10, even when score gave 0 for missing data.
     */
    override fun fullScore(): Float {
        return 10f
    }

    override val title: String get() {
        return "WaistHipRatio"
    }

    override val titleRes: Int get() {
        return R.string.waist_hip_ratio
    }

}
