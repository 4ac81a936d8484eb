/*
 * Holds a pose name with an entry flag and a confidence defaulting to 5.0.
 */
package com.peltevo.joiigym.posedetector

import androidx.annotation.Keep

@Keep
data class PoseClassification(
    var poseName: String,
    var isEnter: Boolean = true,
    var confidence: Float = 5.0f
)
