/*
 * Carries one food's name, calories, food-group amounts and text, plus animal and plant protein
 * that may be null and default to zero.
 */
package com.peltevo.joiifood.room.data

import androidx.annotation.Keep

@Keep
data class FoodAnalysis(
    val id: Int,
    val name: String,
    val calories: Double,
    val grain: Double,
    val protein: Double,
    val fat: Double,
    val fruit: Double,
    val vegetable: Double,
    val dairy: Double,
    val description: String,
    val originContent: String,
    val animalProtein: Double? = 0.0,
    val plantProtein: Double? = 0.0,
)
