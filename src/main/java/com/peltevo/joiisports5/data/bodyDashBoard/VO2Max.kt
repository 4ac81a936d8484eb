/*
 * Grades a VO2max (ml/kg/min) by gender (1 male) and age bracket (under 30, 30s, 40s, 50s, 60 and
 * over) against six ascending limits: below the first is poor (3), then lower average (5), average
 * (6), above average (7), good (8), excellent (9) and, from the last limit, superior (10); no value
 * grades 0.
 */
package com.peltevo.joiisports5.data.bodyDashBoard

import com.peltevo.joiisports5.R

class VO2Max : BodyDashBoardItem() {
    override fun score(value: Number, gender: Int, age: Int): Float {
        val vo2Max = value.toFloat()
        val bracket = when {
            age < 30 -> 0
            age < 40 -> 1
            age < 50 -> 2
            age < 60 -> 3
            else -> 4
        }
        val limits = if (gender == 1) MALE_LIMITS[bracket] else FEMALE_LIMITS[bracket]
        radarScore = if (vo2Max <= 0f) 0f else GRADES[limits.indexOfFirst { vo2Max < it }.let { if (it < 0) limits.size else it }]
        return radarScore
    }

    private companion object {
        val GRADES = floatArrayOf(3f, 5f, 6f, 7f, 8f, 9f, 10f)
        val MALE_LIMITS = arrayOf(
            floatArrayOf(33f, 37f, 42f, 46f, 52f, 56f), floatArrayOf(31f, 35f, 40f, 44f, 49f, 53f),
            floatArrayOf(30f, 33f, 37f, 41f, 46f, 50f), floatArrayOf(26f, 30f, 34f, 38f, 43f, 47f),
            floatArrayOf(23f, 27f, 31f, 35f, 39f, 43f))
        val FEMALE_LIMITS = arrayOf(
            floatArrayOf(27f, 31f, 36f, 40f, 45f, 49f), floatArrayOf(26f, 30f, 34f, 38f, 43f, 47f),
            floatArrayOf(24f, 28f, 32f, 36f, 40f, 44f), floatArrayOf(22f, 25f, 29f, 33f, 37f, 41f),
            floatArrayOf(20f, 23f, 27f, 30f, 34f, 38f))
    }

    override fun fullScore(): Float {
        return if (radarScore == 0f) {
            radarScore
        } else {
            10f
        }
    }

    override val title: String get() {
        return "VO2Max"
    }

    override val titleRes: Int get() {
        return R.string.measure_vo2max
    }
}
