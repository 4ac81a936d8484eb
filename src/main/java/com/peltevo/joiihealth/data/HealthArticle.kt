/*
 * Holds one health article's image, link, description and like text; only isFavorite can change.
 */
package com.peltevo.joiihealth.data

import androidx.annotation.Keep

@Keep
data class HealthArticle(
    val imageUrl: String,
    val articleUrl: String,
    val description: String,
    val likeText: String,
    var isFavorite:Boolean = false
)
