/*
 * Food categories of a diet suggestion keyed by integer code, in the order a food's amounts are
 * kept (grain, protein, vegetable, fruit, fat, nut, dairy, drink): the food analysis and the
 * daily nutrient totals use keys 1 to 5 and 7.
 */
package com.peltevo.joiisports.viewmodel

enum class DIET(val value: Int) {
    STARCH(1),
    PROTEIN(2),
    VEGETABLE(3),
    FRUITS(4),
    OILS(5),
    NUTS(6),
    MILK(7),
    DRINKS(8),
    OTHERS(9),
    LESS_INGEST(10);

    companion object {
        private val VALUES = values()

        /**
         * Throws NoSuchElementException for unknown codes such as 0 or 11.
         */
        fun getByValue(value: Int): DIET {
            return VALUES.first { it.value == value }
        }
    }
}
