/*
 * The rationale that Health Connect opens from its permission screen: what the app reads and
 * what it does with it.
 */
package com.peltevo.healthconnect

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.peltevo.joiisports.R

@Composable
fun PermissionUsageScreen(navController: NavHostController, onBack: () -> Unit) {
    Column(modifier = Modifier.padding(16.dp)) {
        Text(stringResource(R.string.health_connect_permission_usage_title))
        Text(stringResource(R.string.health_connect_permission_usage_text))
        TextButton(onClick = onBack) {
            Text(stringResource(R.string.health_connect_back))
        }
    }
}
