/*
 * One food of the server's "query" answer, as JoiiFoodViewModel reads it: the
 * numbers may be absent, and eatDate is the server's "yyyy-MM-dd HH:mm:ss" text.
 */
package com.peltevo.joiifood.viewmodel

import androidx.annotation.Keep
import java.text.SimpleDateFormat
import java.util.Locale

@Keep
data class UserFoodResponse(
    val userFoodId: Long? = null,
    val foodName: String? = null,
    val grain: Double? = null,
    val protein: Double? = null,
    val vegetable: Double? = null,
    val fruit: Double? = null,
    val fat: Double? = null,
    val nut: Double? = null,
    val dairy: Double? = null,
    val drink: Double? = null,
    val nutrientCalorie: Double? = null,
    val nutrientProtein: Double? = null,
    val nutrientCarbohydrate: Double? = null,
    val nutrientFat: Double? = null,
    val animalProtein: Double? = 0.0,
    val plantProtein: Double? = 0.0,
    val eatDate: String? = null,
)

/**
 * The eat date in milliseconds, read as a date and time or, as JoiiFoodApi.uploadFood sends it, a
 * day; 0 when it is missing or unreadable.
 */
internal fun toMillis(eatDate: String?): Long {
    if (eatDate == null) return 0
    for (pattern in arrayOf("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd")) {
        try {
            return SimpleDateFormat(pattern, Locale.US).parse(eatDate)?.time ?: 0
        } catch (e: java.text.ParseException) {
        }
    }
    return 0
}
