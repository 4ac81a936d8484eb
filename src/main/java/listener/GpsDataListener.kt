/*
 * Receives GPS fixes with how far they can be trusted (a valid fix, an accurate one, and whether
 * the user moves), and the provider's changes, as the exercise screen listens for them.
 */
package listener

import android.os.Bundle
import com.peltevo.joiisports.pojo.exercise.GpsData

interface GpsDataListener {
    fun onGpsDataReceived(data: GpsData?, isValid: Boolean, isAccurate: Boolean, isMoving: Boolean)

    fun onProviderDisabled(provider: String)

    fun onProviderEnabled(provider: String)

    fun onStatusChanged(provider: String, status: Int, extras: Bundle)
}
