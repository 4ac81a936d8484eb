/*
 * The Compose screen of AccuniqActivity: a back button, a field for the
 * text scanned from the Accuniq device's QR code with a button that uploads it through the view
 * model, and the newest stored Accuniq records (at most AccuniqActivity.defaultLimit), each with
 * its measure time, weight, BMI and body fat. When the view model reports a successful upload,
 * onNotice is called; the back button calls onBackAccuniq.
 */
package accuniq

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.peltevo.healthcenter.api.Constants
import com.peltevo.joiisports.R
import com.peltevo.joiisports.activity.AccuniqActivity
import com.peltevo.joiisports.data.accuniq.enitity.AccuniqData
import com.peltevo.joiisports.data.accuniq.enitity.Payload
import com.peltevo.joiisports.data.accuniq.viewmodel.AccuniqViewModel
import theme.AppTheme
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Composable
fun AccuniqScreen(
    viewModel: AccuniqViewModel,
    onNotice: () -> Unit,
    onBackAccuniq: () -> Unit,
) {
    var records by remember { mutableStateOf(emptyList<AccuniqData>()) }
    var qrCode by remember { mutableStateOf("") }

    LaunchedEffect(viewModel) {
        viewModel.eventFlow.collect { event ->
            if (event is AccuniqViewModel.UiEvent.ShowSuccess) onNotice()
        }
    }
    LaunchedEffect(viewModel) {
        // getAccuniqList points accuniqDataList at the stored records of the range before it returns
        viewModel.getAccuniqList(Date(0), Date())
        viewModel.accuniqDataList.collect { list ->
            records = list.sortedByDescending { it.measureTime }.take(AccuniqActivity.defaultLimit)
        }
    }

    AppTheme {
        Column(
            modifier = Modifier.fillMaxSize().padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                TextButton(onClick = onBackAccuniq) { Text(stringResource(R.string.back)) }
                Text(stringResource(R.string.accuniq), style = MaterialTheme.typography.h6)
            }
            OutlinedTextField(
                value = qrCode,
                onValueChange = { qrCode = it },
                label = { Text(stringResource(R.string.accuniq_qr_code)) },
                modifier = Modifier.fillMaxWidth()
            )
            Button(onClick = { viewModel.uploadQRCodeData(qrCode) }, enabled = qrCode.isNotBlank()) {
                Text(stringResource(R.string.accuniq_upload))
            }
            if (records.isEmpty()) {
                Text(stringResource(R.string.accuniq_no_record))
            }
            for (record in records) {
                Text(recordText(record))
            }
        }
    }
}

@Composable
private fun recordText(record: AccuniqData): String {
    val time = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(record.measureTime))
    val payload = runCatching { Constants.GSON.fromJson(record.payload, Payload::class.java) }.getOrNull()
        ?: return time
    return stringResource(R.string.accuniq_record_format, time, payload.weight, payload.bmi, payload.bfp)
}
