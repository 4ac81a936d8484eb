/*
 * Room converters that store a list of Int as a JSON array string, such as [1,2,3], and parse it
 * back with Gson through a captured ArrayList<Int> type.
 */
package com.peltevo.typeconverters

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

object IntegerListConverters {
  private val gson = Gson()
  private val intListType: Type = object : TypeToken<ArrayList<Int>>() {}.type

  @TypeConverter
  fun intsFromJsonArray(json: String?): List<Int> = gson.fromJson(json, intListType)

  @TypeConverter
  fun intsToJsonArray(ints: List<Int>?): String = gson.toJson(ints)
}
