/*
 * Scores waist size against one limit: 90 when gender is 1, otherwise 80. Reaching the limit
 * scores 4, and staying below it scores 10.
 */
package com.peltevo.joiisports5.data.bodyDashBoard

import com.peltevo.joiisports5.R

class Waist : BodyDashBoardItem() {
    override fun score(value: Number, gender: Int, age: Int): Float {
        // The no-data check truncates to Int, so a fractional value below 1, such as 0.5, scores
        // 0. The limit comparison below uses the full float.
        if (value.toInt() <= 0f) {
            radarScore = 0f
        } else {

            radarScore = if (value.toFloat() >= (if (gender == 1) 90 else 80).toFloat()) {
                4f
            } else {
                10f
            }
        }
        return radarScore
    }

    override fun fullScore(): Float {
        return if(radarScore == 0f){
            radarScore
        } else {
            10f
        }
    }

    override val title: String get() {
        return "Waist"
    }

    override val titleRes: Int get() {
        return R.string.line_of_waist
    }

}
