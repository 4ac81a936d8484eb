/*
 * Converts lists of CGameTripContextLinkApi to and from a JSON array string so that Room can keep
 * them in a single column. Both methods share one Gson instance and one captured list type.
 */
package com.peltevo.typeconverters

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.peltevo.healthcenter.api.game.trip.GameTripContextApi
import java.lang.reflect.Type

object GameTripLinkListConverters {
  private val gson = Gson()
  /**
   * The anonymous TypeToken subclass keeps the generic element type, so parsed entries come back
   * as CGameTripContextLinkApi objects.
   */
  private val gameTripLinkListType: Type =
      object : TypeToken<ArrayList<GameTripContextApi.CGameTripContextLinkApi>>() {}.type

  @TypeConverter
  fun gameTripLinksFromJsonArray(json: String?): List<GameTripContextApi.CGameTripContextLinkApi> {
    return gson.fromJson(json, gameTripLinkListType)
  }

  @TypeConverter
  fun gameTripLinksToJsonArray(gameTripLinks: List<GameTripContextApi.CGameTripContextLinkApi>?): String {
    return gson.toJson(gameTripLinks)
  }
}
