/*
 * Scores uric acid with one gender-dependent limit: 7 when gender is 1, otherwise 6. Values above
 * the limit score 7, others score 10.
 */
package com.peltevo.joiisports5.data.bodyDashBoard

import com.peltevo.joiisports5.R

class UricAcid : BodyDashBoardItem() {
    override fun score(value: Number, gender: Int, age: Int): Float {
        if (value.toInt() <= 0) {
            radarScore = 0f
        } else {
            // The comparison uses the full fractional value, so a value of 7.9 with gender 1
            // is above 7 and scores 7.
            radarScore = if (value.toDouble() > (if (gender == 1) 7 else 6)) {
                7f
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
        return "UricAcid"
    }

    override val titleRes: Int get() {
        return R.string.uric_acid
    }

}
