/*
 * Wraps one settings view type; @Keep keeps the class through code shrinking.
 */
package com.peltevo.joiiplan.data

import ui.SettingsView

import androidx.annotation.Keep

@Keep
data class JoiiPlanMyPage(
    val viewType: SettingsView.ViewType,
)
