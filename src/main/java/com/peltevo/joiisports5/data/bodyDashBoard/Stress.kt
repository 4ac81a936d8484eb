/*
 * Maps a stress level to a radar score. After truncation to Int, level 1 scores 10, 2 scores 7, 3
 * scores 4, and any higher level scores 1.
 */
package com.peltevo.joiisports5.data.bodyDashBoard

import com.peltevo.joiisports5.R

class Stress :  BodyDashBoardItem() {

    override fun score(value: Number, gender: Int, age: Int): Float {
        // Zero or negative levels mean no data and score 0, which also makes fullScore return 0.
        if (value.toInt() <= 0f) {
            radarScore = 0f
        } else {
            radarScore = if (value.toInt() == 1) {
                10f
            } else if (value.toInt() == 2) {
                7f
            } else if (value.toInt() == 3) {
                4f
            } else {
                1f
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
        return "Stress"
    }

    override val titleRes: Int get() {
        return R.string.stress
    }

}
