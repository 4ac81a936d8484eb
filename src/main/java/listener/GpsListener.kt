/*
 * Receives the fixes and provider changes that ActivityNavigator forwards while it listens for
 * location: each fix as GpsData, with whether the screen is resumed, an exercise runs, and the
 * fix came from the periodic (alarm) update.
 */
package listener

import android.os.Bundle
import com.peltevo.joiisports.pojo.exercise.GpsData

interface GpsListener {
    fun onGpsDataUpdated(gpsData: GpsData, isResumed: Boolean, isRunning: Boolean, isAlarmUpdate: Boolean)

    fun onProviderDisabled(provider: String)

    fun onProviderEnabled(provider: String)

    fun onStatusChanged(provider: String, status: Int, extras: Bundle)
}
