/*
 * The GNSS state seen during an exercise: how many satellites the last status report used in its
 * fix. It starts listening the first time it is asked for (and again while it could not, e.g.
 * before the location permission was granted).
 */
package gps

import android.content.Context
import android.location.GnssStatus
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import com.peltevo.joiisports.util.CrashApplication

class GpsManager private constructor() {

    class GpsStatus {
        @Volatile
        private var satelliteCount = 0

        fun getSatelliteCount(): Int = satelliteCount

        internal fun update(status: GnssStatus) {
            var used = 0
            for (i in 0 until status.satelliteCount) {
                if (status.usedInFix(i)) used++
            }
            satelliteCount = used
        }

        internal fun clear() {
            satelliteCount = 0
        }
    }

    private val gpsStatus = GpsStatus()
    private var listening = false

    private val callback = object : GnssStatus.Callback() {
        override fun onSatelliteStatusChanged(status: GnssStatus) {
            gpsStatus.update(status)
        }

        override fun onStopped() {
            gpsStatus.clear()
        }
    }

    fun getGpsStatus(): GpsStatus {
        if (!listening) {
            listening = startListening(CrashApplication.instance)
        }
        return gpsStatus
    }

    private fun startListening(context: Context): Boolean {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager? ?: return false
        return try {
            manager.registerGnssStatusCallback(callback, Handler(Looper.getMainLooper()))
        } catch (e: SecurityException) {
            false
        }
    }

    companion object {
        private val instance = GpsManager()

        @JvmStatic
        fun getInstance(): GpsManager = instance
    }
}
