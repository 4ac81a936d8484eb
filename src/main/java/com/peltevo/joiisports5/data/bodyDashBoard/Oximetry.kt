/*
 * Sorts an oximetry reading into bands scoring 10, 7, 4 or 1, stored in radarScore so that
 * fullScore returns 10 only after a nonzero score.
 */
package com.peltevo.joiisports5.data.bodyDashBoard

import com.peltevo.joiisports5.R

class Oximetry : BodyDashBoardItem() {

    override val title: String
        get() = "Oximetry"

    override val titleRes: Int
        get() = R.string.bio_oxi

    override fun fullScore(): Float {
        if (radarScore == 0f)
            return 0f
        return 10f
    }

    override fun score(value: Number, gender: Int, age: Int): Float {
        if (value.toInt() <= 0f) {
            radarScore = 0f
        } else
            radarScore = if (95 <= value.toInt() && value.toInt() < 101) {
                10f
            } else if (90 <= value.toInt() && value.toInt() < 95) {
                7f
            } else if (85 <= value.toInt() && value.toInt() < 90) {
                4f
            } else {
                1f
            }
        return radarScore
    }
}
