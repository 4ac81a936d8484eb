/*
 * The ORDER BY direction of the logging database's direct queries.
 */
package com.garmin.health

import sorting.SortOrder

object SortClause {
    @JvmStatic
    fun of(order: SortOrder): String = if (order == SortOrder.DESCENDING) "DESC" else "ASC"
}
