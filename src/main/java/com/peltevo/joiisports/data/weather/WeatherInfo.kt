/*
 * Mutable holder for one weather display item; its defaults allow construction with no arguments.
 */
package com.peltevo.joiisports.data.weather

import androidx.annotation.Keep

@Keep
data class WeatherInfo(
  var colorImageId: Int = 0,
  var name: String = "",
  var shownValue: String = "",
  var shownImage: Int = 0,
  var showUnit: String = ""
) {
}
