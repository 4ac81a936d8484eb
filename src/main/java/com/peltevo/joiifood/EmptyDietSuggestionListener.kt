/*
 * Supplies a ScreenSizeUtil.ApiBase whose diet-suggestion click callback ignores the clicked data
 * and index.
 */
package com.peltevo.joiifood

import dietsuggestion.ScreenSizeUtil
import com.peltevo.joiisports5.data.bodyDashBoard.DietSuggestionData

class EmptyDietSuggestionListener : ScreenSizeUtil.ApiBase {
    override fun onDietSuggestionClick(data: DietSuggestionData, index: Int) {
    }
}
