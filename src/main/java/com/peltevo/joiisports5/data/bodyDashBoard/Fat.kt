/*
 * Scores a body fat percentage by gender (1 male) and age: inside the standard range scores 10,
 * below it 7, up to five points above it 7, further above 4; no value scores 0. The range is 14–20
 * for men under 30 and 17–23 from 30, 17–24 for women under 30 and 20–27 from 30.
 */
package com.peltevo.joiisports5.data.bodyDashBoard

import com.peltevo.joiisports5.R

class Fat : BodyDashBoardItem() {
    override fun score(value: Number, gender: Int, age: Int): Float {
        val fat = value.toFloat()
        val male = gender == 1
        val low = if (male) (if (age < 30) 14f else 17f) else (if (age < 30) 17f else 20f)
        val high = if (male) (if (age < 30) 20f else 23f) else (if (age < 30) 24f else 27f)
        radarScore = when {
            fat <= 0f -> 0f
            fat < low -> 7f
            fat <= high -> 10f
            fat <= high + 5f -> 7f
            else -> 4f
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
        return "Fat"
    }

    override val titleRes: Int get() {
        return R.string.measure_body_fat
    }
}
