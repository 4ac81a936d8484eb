/*
 * Configures the notification channel used by the foreground service: an optional display name and
 * description, plus a required channel id. When name or description is null,
 * ForegroundServiceBroker uses string resources instead. All three values are parceled as strings
 * in the order name, description, channelId.
 */
package com.garmin.android.services

import android.os.Parcel
import android.os.Parcelable

data class NotificationChannelConfiguration(
    val name: String?,
    val description: String?,
    val channelId: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(description)
        parcel.writeString(channelId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NotificationChannelConfiguration> {
        override fun createFromParcel(parcel: Parcel): NotificationChannelConfiguration {
            // Name and description may come back as null. Only channelId is cast to non-null, and
            // that cast throws if it is missing.
            return NotificationChannelConfiguration(
                parcel.readString(),
                parcel.readString(),
                parcel.readString() as String
            )
        }

        override fun newArray(size: Int): Array<NotificationChannelConfiguration?> {
            return arrayOfNulls(size)
        }
    }
}
