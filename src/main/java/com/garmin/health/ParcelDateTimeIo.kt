/*
 * Writes a LocalDateTime to a Parcel as UTC epoch seconds and nanoseconds, and reads it back.
 */
package com.garmin.health

import android.os.Parcel
import java.time.LocalDateTime
import java.time.ZoneOffset

object ParcelDateTimeIo {
    @JvmStatic
    fun writeLocalDateTime(dest: Parcel, value: LocalDateTime) {
        dest.writeLong(value.toEpochSecond(ZoneOffset.UTC))
        dest.writeInt(value.nano)
    }

    @JvmStatic
    fun readLocalDateTime(parcel: Parcel): LocalDateTime {
        val seconds = parcel.readLong()
        return LocalDateTime.ofEpochSecond(seconds, parcel.readInt(), ZoneOffset.UTC)
    }
}
