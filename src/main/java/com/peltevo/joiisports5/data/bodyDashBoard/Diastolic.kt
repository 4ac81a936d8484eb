/*
 * Maps a diastolic reading to a radar score; fullScore reports 10 only after score has stored a
 * nonzero result.
 */
package com.peltevo.joiisports5.data.bodyDashBoard

import com.peltevo.joiisports5.R

class Diastolic : BodyDashBoardItem() {

    override val title: String
        get() = "Diastolic"

    override val titleRes: Int
        get() = R.string.bio_diadt

    override fun fullScore(): Float {
        if (radarScore == 0f)
            return 0f
        return 10f
    }

    /**
     * Works on the value truncated to Int: 70 gives 10, 85 gives 7, 95 gives 4, 120 gives 2, and 1
     * to 59 gives 7.
     */
    override fun score(value: Number, gender: Int, age: Int): Float {
        radarScore = if (value.toInt() <= 0)
            0f
        else if (value.toInt() >= 60) {
            if (value.toInt() < 80)
                10f
            else if (value.toInt() >= 90) {
                if (value.toInt() < 100)
                    4f
                else
                    2f
            } else
                7f
        } else
            7f

        return radarScore
    }
}
