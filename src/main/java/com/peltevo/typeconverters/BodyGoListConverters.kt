/*
 * Lets Room keep a list of BodyGoItem in one text column by writing it as a Gson JSON array and
 * reading it back. Both directions share one Gson and one captured list type.
 */
package com.peltevo.typeconverters

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.peltevo.joiisports.bodydashboard.bodygo.entity.BodyGoItem
import java.lang.reflect.Type
import kotlin.jvm.JvmStatic

object BodyGoListConverters {

  val gson = Gson()
  /**
   * TypeToken keeps the element type that erasure would drop, so parsing builds BodyGoItem objects
   * rather than plain maps.
   */
  val listType: Type = object : TypeToken<ArrayList<BodyGoItem>>() {}.type

  @TypeConverter
  @JvmStatic
  fun bodyGoFromJsonArray(json: String?): List<BodyGoItem> {
    return gson.fromJson(json, listType)
  }

  @TypeConverter
  @JvmStatic
  fun bodyGoToJsonArray(dataList: List<BodyGoItem>?): String {
    return gson.toJson(dataList)
  }
}
