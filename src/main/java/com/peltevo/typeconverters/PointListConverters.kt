/*
 * Lets Room keep a list of GameTripContextApi.Point in one text column as a Gson JSON array. When
 * reading, the captured list type tells Gson which element class to build.
 */
package com.peltevo.typeconverters

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.peltevo.healthcenter.api.game.trip.GameTripContextApi
import java.lang.reflect.Type

object PointListConverters {
  private val gson = Gson()
  private val pointListType: Type = object : TypeToken<ArrayList<GameTripContextApi.Point>>() {}.type

  @TypeConverter
  fun pointsFromJsonArray(json: String?): List<GameTripContextApi.Point> = gson.fromJson(json, pointListType)

  /**
   * Gson writes a null list as the JSON text null.
   */
  @TypeConverter
  fun pointsToJsonArray(points: List<GameTripContextApi.Point>?): String = gson.toJson(points)
}
