/*
 * Orders suggestion entries by their type field alone, in its natural ascending order.
 */
package com.peltevo.joiifood

import com.peltevo.joiisports5.data.bodyDashBoard.SuggestionData

class SuggestionTypeComparator : Comparator<SuggestionData> {
    override fun compare(o1: SuggestionData, o2: SuggestionData): Int = compareValues(o1.type, o2.type)
}
