/*
 * The permission screen that HealthConnectPermissionActivity shows: it explains what is read,
 * launches Health Connect's permission request for the view model's permissions (all of them, or
 * the read set alone when checkAll is false), and refreshes the granted state when the request
 * returns. Where Health Connect is absent it says so and asks for nothing.
 */
package com.peltevo.healthconnect

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.ScaffoldState
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.health.connect.client.HealthConnectClient
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.peltevo.healthconnect.data.HealthConnectManager
import com.peltevo.healthconnect.viewmodel.RequestPermissionViewModel
import com.peltevo.joiisports.R
import factory.SimpleViewModelFactory
import kotlinx.coroutines.launch

@Composable
fun RequestPermission(
    checkAll: Boolean,
    navController: NavHostController,
    healthConnectManager: HealthConnectManager,
    scaffoldState: ScaffoldState,
    onConfirm: () -> Unit,
    onBack: () -> Unit,
) {
    // Same owner and key as the activity's, so both hold the one view model.
    val viewModel: RequestPermissionViewModel =
        viewModel(factory = SimpleViewModelFactory(healthConnectManager = healthConnectManager))
    val available =
        healthConnectManager.availabilityState.value == HealthConnectClient.SDK_AVAILABLE
    val scope = rememberCoroutineScope()
    val launcher = rememberLauncherForActivityResult(viewModel.requestLauncher) {
        scope.launch { viewModel.checkPermissions(checkAll) }
    }
    LaunchedEffect(available) {
        if (available) {
            viewModel.checkPermissions(checkAll)
        }
    }
    Column(modifier = Modifier.padding(16.dp)) {
        Text(stringResource(R.string.health_connect_permission_title))
        if (available) {
            Text(stringResource(R.string.health_connect_permission_text))
            Button(onClick = {
                launcher.launch(if (checkAll) viewModel.allPermissions else viewModel.readPermissions)
            }) {
                Text(stringResource(R.string.health_connect_permission_request))
            }
        } else {
            Text(stringResource(R.string.health_connect_unavailable))
        }
        Button(onClick = onConfirm) {
            Text(stringResource(R.string.health_connect_permission_done))
        }
        TextButton(onClick = onBack) {
            Text(stringResource(R.string.health_connect_back))
        }
    }
}
