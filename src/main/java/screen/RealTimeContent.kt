/*
 * The real-time screen's body: one row a reading (value, with the lowest and
 * highest since cleared; a dash until the first reading), then the caller's buttons.
 */
package screen

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garmin.garminhealth.viewmodel.realtime.RealTimeState
import com.peltevo.joiisports.R
import realtimedata.RealTimeStateSource

@Composable
fun RealTimeContent(model: RealTimeStateSource, buttons: @Composable () -> Unit) {
    Column(modifier = Modifier.fillMaxWidth()) {
        // Each row reads the current value of its reading from the model, so a row shows "-" while
        // that reading is still null.
        ReadingRow(stringResource(R.string.realtime_heart_rate), model.heartRate.value)
        ReadingRow(stringResource(R.string.realtime_hrv), model.heartRateVariability.value)
        ReadingRow(stringResource(R.string.realtime_stress), model.stress.value)
        ReadingRow(stringResource(R.string.realtime_steps), model.steps.value)
        ReadingRow(stringResource(R.string.realtime_spo2), model.spo2.value)
        ReadingRow(stringResource(R.string.realtime_respiration), model.respiration.value)
        ReadingRow(stringResource(R.string.realtime_accelerometer), model.accelerometer.value)
        buttons()
    }
}

@Composable
private fun ReadingRow(label: String, state: RealTimeState?) {
    Row(modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp)) {
        // weight(1f) lets the label take the free width, which pushes the value text to the row's
        // right edge.
        Text(text = label, fontSize = 16.sp, modifier = Modifier.weight(1f))
        Text(
            text = if (state == null) "-" else "%.0f (%.0f - %.0f)".format(state.value, state.min, state.max),
            fontSize = 16.sp
        )
    }
}
