/*
 * Turns an index into the transformed list element at that position.
 */
package com.garmin.garminhealth

class IndexedItemMapper(
    private val transform: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = transform(items[index])
}
