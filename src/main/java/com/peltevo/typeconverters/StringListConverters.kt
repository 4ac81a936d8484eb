/*
 * Room converters that save a list of String as a JSON array, such as ["a","b"], and read it back
 * with Gson using the captured ArrayList<String> type.
 */
package com.peltevo.typeconverters

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

object StringListConverters {
  private val gson = Gson()
  private val stringListType: Type = object : TypeToken<ArrayList<String>>() {}.type

  @TypeConverter
  fun stringsFromJsonArray(json: String?): List<String> = gson.fromJson(json, stringListType)

  @TypeConverter
  fun stringsToJsonArray(strings: List<String>?): String = gson.toJson(strings)
}
