/*
 * Formats the times of physiological records (diabetes, kidney and liver function, respiration)
 * as the server reads them, in the device's time zone.
 */
package com.peltevo.joiisports.serviceMediator

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object PhysiologicalDateFormatter {
    @JvmStatic
    fun formatPhysiologicalDateTime(date: Date): String =
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date)
}
