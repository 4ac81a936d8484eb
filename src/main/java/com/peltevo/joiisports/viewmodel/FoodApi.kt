/*
 * Holds a food's name and optional description, kept from shrinking.
 */
package com.peltevo.joiisports.viewmodel

import androidx.annotation.Keep

@Keep
data class FoodApi(
    val name: String,
    val description: String?
)
