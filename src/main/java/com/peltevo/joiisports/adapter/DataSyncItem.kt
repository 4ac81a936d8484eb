/*
 * Holds one row of a data sync list: its shown and sync types, whether it is a title row, its
 * labels and images, and its bind and more flags.
 */
package com.peltevo.joiisports.adapter

import datasync.DataShownType
import datasync.DataSyncType
import android.graphics.drawable.Drawable
import androidx.annotation.Keep

/**
 * Only shownType and syncType must be given. name, isBind and isMore can be changed on an existing
 * row.
 */
@Keep
data class DataSyncItem(
    var shownType: DataShownType,
    var syncType: DataSyncType,
    var isTitle: Boolean = false,
    val title: String = "",
    val icon: Int = 0,
    var name: String = "",
    val image: Int = 0,
    val appIcon: Drawable? = null,
    var isBind: Boolean = false,
    var isMore: Boolean = false
)
