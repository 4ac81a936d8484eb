/*
 * What this phone can do during an exercise. Auto-pause tells stillness from motion by the
 * accelerometer, so it is supported only where the phone has one.
 */
package devices

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager

class DeviceStateManager private constructor() {

    fun isAutoPauseSupported(context: Context): Boolean {
        val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager?
        return sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null
    }

    companion object {
        private val instance = DeviceStateManager()

        @JvmStatic
        fun getInstance(): DeviceStateManager = instance
    }
}
