/*
 * Holds the fields of a notification, with every field except id nullable so that a partial update
 * can be laid over earlier state by mergeWith. initialNotification builds a starting instance
 * whose numeric fields are filled in, giving later merges concrete fallbacks. writeToParcel and
 * NotificationDataCreator share one fixed field order in which each nullable field is preceded by
 * an int marker, so the two must always change together.
 */
package com.garmin.android.services

import android.app.PendingIntent
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

// Immutable description of a notification that can be passed between processes as a Parcelable.
data class NotificationData(
    val id: Int = 10717,
    val title: String? = null,
    val message: String? = null,
    val color: Int? = null,
    val tapAction: PendingIntent? = null,
    val actionOne: NotificationAction? = null,
    val actionTwo: NotificationAction? = null,
    val actionThree: NotificationAction? = null,
    val iconRes: Int? = null,
    val largeIconRes: Int? = null,
    val progress: Int? = null,
    val maxProgress: Int? = null,
    val isIndeterminate: Boolean? = null
) : Parcelable {

    @Keep
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NotificationData> = NotificationDataCreator()

        @JvmOverloads
        fun initialNotification(
            id: Int = 10717,
            title: String = "",
            message: String = "", iconRes: Int = 0
        ): NotificationData {
            // Sets largeIconRes, progress and maxProgress to 0 and isIndeterminate to false, so
            // that merging an update carrying only progress = 40 over this yields maxProgress 0
            // rather than null; color, tapAction and the actions stay null.
            return NotificationData(
                id, title, message, iconRes = iconRes,
                largeIconRes = 0, progress = 0, maxProgress = 0, isIndeterminate = false
            )
        }
    }

    /**
     * Merge this NotificationData with another instance, using prior data for any fields not contained in this data.
     */
    fun mergeWith(priorData: NotificationData) = NotificationData(
        id = id,
        title = title ?: priorData.title,
        message = message ?: priorData.message,
        color = color ?: priorData.color,
        tapAction = tapAction ?: priorData.tapAction,
        actionOne = actionOne ?: priorData.actionOne,
        actionTwo = actionTwo ?: priorData.actionTwo,
        actionThree = actionThree ?: priorData.actionThree,
        iconRes = iconRes ?: priorData.iconRes,
        largeIconRes = largeIconRes ?: priorData.largeIconRes,
        progress = progress ?: priorData.progress,
        maxProgress = maxProgress ?: priorData.maxProgress,
        isIndeterminate = isIndeterminate ?: priorData.isIndeterminate
    )

    override fun describeContents(): Int = 0

    /**
     * The write order here is the wire format, and createFromParcel reads it back in the same
     * sequence.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeString(title)
        out.writeString(message)
        // Marker 0 means null and nothing follows, while 1 is followed by the value, so a null
        // color and a real color of 0 stay distinct.
        if (color == null) { out.writeInt(0) } else { out.writeInt(1); out.writeInt(color) }
        // No marker is written because writeParcelable accepts null itself, and it is read back
        // with readParcelable.
        out.writeParcelable(tapAction, flags)
        // The action is written inline by its own writeToParcel with no class name, so the reader
        // must call NotificationAction.CREATOR directly.
        if (actionOne == null) { out.writeInt(0) } else { out.writeInt(1); actionOne.writeToParcel(out, flags) }
        if (actionTwo == null) { out.writeInt(0) } else { out.writeInt(1); actionTwo.writeToParcel(out, flags) }
        if (actionThree == null) { out.writeInt(0) } else { out.writeInt(1); actionThree.writeToParcel(out, flags) }
        if (iconRes == null) { out.writeInt(0) } else { out.writeInt(1); out.writeInt(iconRes) }
        if (largeIconRes == null) { out.writeInt(0) } else { out.writeInt(1); out.writeInt(largeIconRes) }
        if (progress == null) { out.writeInt(0) } else { out.writeInt(1); out.writeInt(progress) }
        if (maxProgress == null) { out.writeInt(0) } else { out.writeInt(1); out.writeInt(maxProgress) }
        // The Boolean becomes an int after the marker: true writes 1,1, false writes 1,0 and null
        // writes only 0.
        if (isIndeterminate == null) { out.writeInt(0) } else { out.writeInt(1); out.writeInt(if (isIndeterminate) 1 else 0) }
    }

    class NotificationDataCreator : Parcelable.Creator<NotificationData> {
        /**
         * Named arguments are evaluated in the order written, which matches the write order; each
         * conditional reads the marker first, treats any nonzero marker as present, and only then
         * reads the value.
         */
        override fun createFromParcel(parcel: Parcel) = NotificationData(
            id = parcel.readInt(),
            title = parcel.readString(),
            message = parcel.readString(),
            color = if (parcel.readInt() == 0) null else parcel.readInt(),
            tapAction = parcel.readParcelable(NotificationData::class.java.classLoader),
            actionOne = if (parcel.readInt() == 0) null else NotificationAction.CREATOR.createFromParcel(parcel),
            actionTwo = if (parcel.readInt() == 0) null else NotificationAction.CREATOR.createFromParcel(parcel),
            actionThree = if (parcel.readInt() == 0) null else NotificationAction.CREATOR.createFromParcel(parcel),
            iconRes = if (parcel.readInt() == 0) null else parcel.readInt(),
            largeIconRes = if (parcel.readInt() == 0) null else parcel.readInt(),
            progress = if (parcel.readInt() == 0) null else parcel.readInt(),
            maxProgress = if (parcel.readInt() == 0) null else parcel.readInt(),
            isIndeterminate = if (parcel.readInt() == 0) null else parcel.readInt() != 0
        )

        /**
         * Returns an array of the requested size filled with nulls.
         */
        override fun newArray(size: Int): Array<NotificationData?> = arrayOfNulls(size)
    }
}
