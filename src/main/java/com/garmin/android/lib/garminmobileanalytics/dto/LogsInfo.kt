/*
 * The log file a support-logs upload carries, as unsigned byte values.
 */
package com.garmin.android.lib.garminmobileanalytics.dto

import com.google.gson.annotations.SerializedName

class LogsInfo(@SerializedName("Logs") val logs: IntArray?)
