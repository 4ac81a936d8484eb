/*
 * The client a support-logs upload comes from: its unit and the versions of its parts, as the
 * worker's input data carries them in JSON.
 */
package com.garmin.android.lib.garminmobileanalytics.dto

import com.google.gson.annotations.SerializedName

data class ClientInfo(
    @SerializedName("Unit") var unitInfo: UnitInfo?,
    @SerializedName("Versions") var versions: List<VersionInfo>?
)
