/*
 * The live readings the real-time screen shows, one state each; null until the
 * first reading of that kind arrives. magnitude is the length of an accelerometer sample.
 */
package realtimedata

import androidx.compose.runtime.State
import com.garmin.device.realtime.AccelerometerSample
import com.garmin.garminhealth.viewmodel.realtime.RealTimeState
import kotlin.math.sqrt

interface RealTimeStateSource {
    val heartRate: State<RealTimeState?>
    val stress: State<RealTimeState?>
    val steps: State<RealTimeState?>
    val heartRateVariability: State<RealTimeState?>
    val spo2: State<RealTimeState?>
    val respiration: State<RealTimeState?>
    val accelerometer: State<RealTimeState?>
}

fun magnitude(sample: AccelerometerSample): Double {
    val x = sample.x.toDouble()
    val y = sample.y.toDouble()
    val z = sample.z.toDouble()
    return sqrt(x * x + y * y + z * z)
}
