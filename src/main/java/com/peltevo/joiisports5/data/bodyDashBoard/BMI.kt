/*
 * Scores a BMI on the radar's 0–10 scale: 18.5 to below 24 scores 10, below 18.5 or 24 to below 27
 * scores 7, 27 to below 30 scores 5, 30 to below 35 scores 3 and 35 or more 2; no value scores 0.
 */
package com.peltevo.joiisports5.data.bodyDashBoard

import com.peltevo.joiisports5.R

class BMI : BodyDashBoardItem() {
    override fun score(value: Number, gender: Int, age: Int): Float {
        val bmi = value.toFloat()
        radarScore = when {
            bmi <= 0f -> 0f
            bmi < 18.5f -> 7f
            bmi < 24f -> 10f
            bmi < 27f -> 7f
            bmi < 30f -> 5f
            bmi < 35f -> 3f
            else -> 2f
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
        return "BMI"
    }

    override val titleRes: Int get() {
        return R.string.measure_bmi
    }
}
