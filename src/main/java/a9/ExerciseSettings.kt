package a9

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import com.peltevo.joiisports.util.CrashApplication

// which motion sensors this phone has, reported with each exercise's location
// data (StartExerciseFragment's location_accuracy and activity_recognition_confidence)
object ExerciseSettings {

    // the session settings an exercise type overrides (StartExerciseFragment, type "28")
    class Config {
        var volume = 100
    }

    private val config = Config()

    fun config(): Config = config

    var mode = 0
    var isAutoPause = false
    var isSoundEnabled = true
    var type = ""

    /** An exercise type's own settings are in force (type is set while they are). */
    fun isEnabled(): Boolean = type.isNotEmpty()

    enum class AccuracySupport {
        Support,
        UnSupportGSensor,
        UnSupportGyroscopeSensor,
        UnSupportGSensorGyroscopeSensor
    }

    private fun hasSensor(type: Int): Boolean {
        val manager = CrashApplication.instance.getSystemService(Context.SENSOR_SERVICE) as SensorManager?
        return manager?.getDefaultSensor(type) != null
    }

    fun isGSensorUnsupported(): Boolean = !hasSensor(Sensor.TYPE_ACCELEROMETER)

    fun isGyroUnsupported(): Boolean = !hasSensor(Sensor.TYPE_GYROSCOPE)

    /** How far activity recognition can be trusted on this phone: which motion sensors it lacks. */
    fun currentConfidence(): AccuracySupport = when {
        isGSensorUnsupported() && isGyroUnsupported() -> AccuracySupport.UnSupportGSensorGyroscopeSensor
        isGSensorUnsupported() -> AccuracySupport.UnSupportGSensor
        isGyroUnsupported() -> AccuracySupport.UnSupportGyroscopeSensor
        else -> AccuracySupport.Support
    }
}
