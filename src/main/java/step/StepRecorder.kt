/*
 * The phone's step-counter sensor as seen during an exercise: the latest count it reported and
 * when it arrived. It starts listening the first time it is asked for.
 */
package step

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

class StepRecorder private constructor(context: Context) : SensorEventListener {
    private var stepCount = 0
    private var lastSampleTime = 0L

    init {
        val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager?
        val sensor = sensorManager?.getDefaultSensor(Sensor.TYPE_STEP_COUNTER)
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL)
        }
    }

    /** The sensor's count at the last sample, 0 before any. */
    fun getStepCount(): Int = stepCount

    /** When the last sample arrived (ms), 0 before any. */
    fun getLastSampleTime(): Long = lastSampleTime

    override fun onSensorChanged(event: SensorEvent) {
        if (event.sensor.type == Sensor.TYPE_STEP_COUNTER) {
            stepCount = event.values[0].toInt()
            lastSampleTime = System.currentTimeMillis()
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    companion object {
        @Volatile
        private var instance: StepRecorder? = null

        @JvmStatic
        fun getInstance(context: Context): StepRecorder =
            instance ?: synchronized(this) {
                instance ?: StepRecorder(context.applicationContext ?: context).also { instance = it }
            }
    }
}
