/*
 * Holds a slow-jog setting's integer range, step and value, with optional custom list and value.
 */
package com.peltevo.joiisports.data.slowjog

data class SlowJogSetting(
    var title: String = "",
    var minValue: Int = 0,
    var maxValue: Int = 0,
    var step: Int = 0,
    var value: Int = 0,
    var customArray: List<String>? = null,
    var customValue: Number? = null
)
