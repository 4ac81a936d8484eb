/*
 * Turns a sleep value into a linear radar score, capped at 10, and keeps it in radarScore. Non-positive input
 * scores 0, and a value of 7 gives 1.25 × 7 + 1.25 = 10.
 */
package com.peltevo.joiisports5.data.bodyDashBoard

import com.peltevo.joiisports5.R

class Sleep : BodyDashBoardItem() {
    override fun score(value: Number, gender: Int, age: Int): Float {
        if (value.toFloat() <= 0f) {
            radarScore = 0f
        } else {
            radarScore = (value.toFloat() * 1.25f + 1.25f).coerceAtMost(10f)
        }
        return radarScore
    }

    override fun fullScore(): Float {
        return if (radarScore == 0f) {
            radarScore
        } else {
            10f
        }
    }

    override val title: String get() {
        return "Sleep"
    }

    override val titleRes: Int get() {
        return R.string.sleep
    }
}
