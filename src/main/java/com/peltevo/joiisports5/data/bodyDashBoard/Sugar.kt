/*
 * Scores a blood sugar value in bands, after truncation to Int. Values 70–100 score 10, below 70
 * or 101–125 score 7, and 126 or more score 4.
 */
package com.peltevo.joiisports5.data.bodyDashBoard

import com.peltevo.joiisports5.R

class Sugar : BodyDashBoardItem() {
    override fun score(value: Number, gender: Int, age: Int): Float {
        // Zero or negative input scores 0, so fullScore then reports 0 as well.
        radarScore = if (value.toInt() <= 0) {
            0f
        } else if (value.toInt() < 70) {
            7f
        } else if (value.toInt() < 101) {
            10f
        } else if (value.toInt() < 126) {
            7f
        } else {
            4f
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
        return "Sugar"
    }

    override val titleRes: Int get() {
        return R.string.sugar
    }

}
