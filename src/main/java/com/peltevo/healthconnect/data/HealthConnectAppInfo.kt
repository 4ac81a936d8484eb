/*
 * Describes an app by package name and label, with an icon that may be null.
 */
package com.peltevo.healthconnect.data

import android.graphics.drawable.Drawable
import androidx.annotation.Keep

@Keep
data class HealthConnectAppInfo(
    val packageName: String,
    val appLabel: String,
    val icon: Drawable?,
)
