/*
 * Scores heart-rate recovery in bands that rise with the value; fullScore is 10 only once a
 * nonzero score is stored.
 */
package com.peltevo.joiisports5.data.bodyDashBoard

import com.peltevo.joiisports5.R

class HRRecovery : BodyDashBoardItem() {

    override val title: String
        get() = "HRRecovery"

    override val titleRes: Int
        get() = R.string.bio_hrrecover

    override fun fullScore(): Float {
        if (radarScore == 0f)
            return 0f
        return 10f
    }

    /**
     * Works on the value truncated to Int: 0 or less gives 0, 1–21 gives 4, 22–52 gives 7, 53–58
     * gives 8, 59–65 gives 9, and 66 or more gives 10.
     */
    override fun score(value: Number, gender: Int, age: Int): Float {
        radarScore = if (value.toInt() <= 0f)
            0f
        else if (value.toInt() < 22) {
            4f
        } else if (value.toInt() < 53) {
            7f
        } else if (value.toInt() < 59) {
            8f
        } else if (value.toInt() < 66) {
            9f
        } else
            10f

        return radarScore
    }
}
