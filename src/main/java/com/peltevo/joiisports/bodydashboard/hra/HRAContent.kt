/*
 * Keeps one shared, mutable list of form rows in a single object, so every caller sees the same
 * entries. Each row's HraShownType picks how it is drawn, while the NONE values of the other enums
 * mark features a row does not use.
 */
package com.peltevo.joiisports.bodydashboard.hra

import androidx.annotation.Keep
import measure.MeasureType2

/**
 * Holds the items of the health risk assessment form.
 */
object HRAContent {

    private val items: MutableList<HRAItem> = ArrayList()

    fun getItems(): MutableList<HRAItem> = items

    enum class HraInputType {
        NONE,
        EDIT_TEXT
    }

    enum class HraSelectorType {
        NONE,
        SMOKING,
        EDUCATION,
        ALCOHOL,
        FAMILY_CANCER
    }

    @Keep
    data class HRAItem(
        val shownType: HraShownType,
        val type: MeasureType2 = MeasureType2.UNKNOWN,
        val checkedType: HraRiskFactor = HraRiskFactor.NONE,
        val selectorType: HraSelectorType = HraSelectorType.NONE,
        val inputType: HraInputType = HraInputType.NONE,
        val iconRes: Int = 0,
        val title: String,
        val positiveText: String = "",
        val negativeText: String = "",
        val tipContent: String,
        var value: String? = null,
        val hasInfo: Boolean = false,
        val canInput: Boolean = false,
        val options: List<String>? = null
    )

    enum class HraShownType {
        HEADER,
        SHOWN_TEXT,
        RADIO_BTN,
        EDIT_TEXT,
        SELECTOR
    }

    enum class HraRiskFactor {
        NONE,
        HAS_SMOKE,
        HAS_HIGH_BLOOD_PRESSURE,
        HAS_DIABETES,
        APOE4,
        FAMILY_DIABETES,
    }

}
