/*
 * The animal and plant protein of a food or an analysis result, shown beside the protein total of
 * the food detail; null reads as 0.
 */
package model

import androidx.annotation.Keep

@Keep
data class ProteinData(
    val animalProtein: Double?,
    val plantProtein: Double?
)
