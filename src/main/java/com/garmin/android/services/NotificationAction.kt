/*
 * Describes one notification button: its label, its icon resource id and the PendingIntent that
 * the button triggers. It is Parcelable so it can be passed between components. The parcel holds a
 * string, then an int, then the nested PendingIntent, and createFromParcel reads them in that same
 * order.
 */
package com.garmin.android.services

import android.app.PendingIntent
import android.os.Parcel
import android.os.Parcelable

data class NotificationAction(
    val actionText: String,
    val iconRes: Int,
    val actionIntent: PendingIntent
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(actionText)
        parcel.writeInt(iconRes)
        // Passes the caller's flags through so the nested PendingIntent is written with the same
        // parcel flags.
        parcel.writeParcelable(actionIntent, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NotificationAction> {
        override fun createFromParcel(parcel: Parcel): NotificationAction {
            return NotificationAction(
                parcel.readString() as String,
                parcel.readInt(),
                parcel.readParcelable(NotificationAction::class.java.classLoader)!!
            )
        }

        override fun newArray(size: Int): Array<NotificationAction?> {
            return arrayOfNulls(size)
        }
    }
}
