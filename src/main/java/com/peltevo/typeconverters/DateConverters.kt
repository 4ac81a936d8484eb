/*
 * Room stores a Date as epoch milliseconds in a Long column and rebuilds it, and a null passes
 * through as null in both directions.
 */
package com.peltevo.typeconverters

import androidx.room.TypeConverter
import java.util.Date
import kotlin.jvm.JvmStatic

object DateConverters {
  @TypeConverter
  @JvmStatic
  fun fromTimestamp(value: Long?): Date? = value?.let { Date(it) }

  @TypeConverter
  @JvmStatic
  fun dateToTimestamp(date: Date?): Long? = date?.time
}
