/*
 * The measurement the device screens run: clearing it before the devices are
 * reconnected leaves no measurement started.
 */
package measurement

import android.content.Context
import session.MeasurementStatus

object MeasurementRepository {
    fun clearMeasurements(context: Context) {
        MeasurementStatus.setStarted(false)
    }
}
