/*
 * Room row for one food keyed by foodId, holding a value for each food group; the two protein
 * splits are nullable and default to 0.0.
 */
package com.peltevo.joiifood.room.entity

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey

@Keep
@Entity
data class Food(
    @PrimaryKey
    val foodId: Int,
    var foodName: String,
    val grain: Double,
    val protein: Double,
    val vegetable: Double,
    val fruit: Double,
    val fat: Double,
    val nut: Double,
    val dairy: Double,
    val drink: Double,
    val animalProtein: Double? = 0.0,
    val plantProtein: Double? = 0.0,
)
