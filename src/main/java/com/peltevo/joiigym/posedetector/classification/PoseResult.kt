/*
 * Holds nullable class and top-pose names plus a confidence defaulting to zero.
 */
package com.peltevo.joiigym.posedetector.classification

import androidx.annotation.Keep

@Keep
data class PoseResult(
    val className: String?,
    val maxConfidencePose: String?,
    val confidence: Float = 0.0f
)
