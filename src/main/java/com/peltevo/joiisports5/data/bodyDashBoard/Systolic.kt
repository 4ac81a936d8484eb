/*
 * Scores a systolic value in bands, after truncation to Int. Values 90–119 score 10, below 90 or
 * 120–139 score 7, 140–159 score 4, and 160 or more score 2.
 */
package com.peltevo.joiisports5.data.bodyDashBoard

import com.peltevo.joiisports5.R

class Systolic : BodyDashBoardItem() {

    override fun score(value: Number, gender: Int, age: Int): Float {
        // The order of checks matters: each branch relies on the earlier ones having excluded
        // lower values. For example, 135 fails "<120" and passes "<140", so it scores 7.
        radarScore = if (value.toInt() <= 0) {
            0f
        } else if (value.toInt() < 90) {
            7f
        } else if (value.toInt() < 120) {
            10f
        } else if (value.toInt() < 140) {
            7f
        } else if (value.toInt() < 160) {
            4f
        } else {
            2f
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
        return "Systolic"
    }

    override val titleRes: Int get() {
        return R.string.systolic
    }

}
