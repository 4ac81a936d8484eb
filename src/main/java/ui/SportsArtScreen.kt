/*
 * The Compose screen of SportsArtActivity: a back button, a field for the MAC address of the
 * SportsArt gym machine (the one bound before, if any) and a button that binds the user to it
 * through the view model. A successful bind calls onShowSuccessDialog, an error
 * onShowErrorDialog with its message; the back button calls onGoBack.
 */
package ui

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
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Observer
import com.peltevo.joiisports.R
import com.peltevo.joiisports.util.UserPreferences
import com.peltevo.joiisports.viewmodel.SportsArtViewModel
import com.peltevo.joiisports.viewmodel.SportsArtViewState
import theme.AppTheme

/**
 * Keeps the typed address and a loading flag in remembered Compose state and links the view
 * model's two LiveData values to it through observers that last as long as this composition. View
 * states only trigger the caller's dialogs; the loading value turns the bind button off.
 */
@Composable
fun SportsArtScreen(
    viewModel: SportsArtViewModel,
    onShowSuccessDialog: () -> Unit,
    onShowErrorDialog: (String) -> Unit,
    onGoBack: () -> Unit,
) {
    val context = LocalContext.current
    // The saved address is read only on the first composition; a missing one starts the field
    // empty.
    var macAddress by remember { mutableStateOf(UserPreferences.getInstance(context).getSportsArtMac() ?: "") }
    var loading by remember { mutableStateOf(false) }

    // Keyed on the view model, so a new view model removes the old observers before new ones are
    // added.
    DisposableEffect(viewModel) {
        val stateObserver = Observer<SportsArtViewState> { state ->
            when (state) {
                is SportsArtViewState.BindUserSuccess -> onShowSuccessDialog()
                is SportsArtViewState.Error -> onShowErrorDialog(state.message)
                else -> {}
            }
        }
        val loadingObserver = Observer<Boolean> { loading = it }
        // observeForever is tied to no lifecycle, so the observers stay until onDispose removes
        // them. LiveData also passes its current value on at once, so a success or error state
        // already held calls its dialog again when the observers are added.
        viewModel.getViewState().observeForever(stateObserver)
        viewModel.isLoading().observeForever(loadingObserver)
        onDispose {
            viewModel.getViewState().removeObserver(stateObserver)
            viewModel.isLoading().removeObserver(loadingObserver)
        }
    }

    AppTheme {
        Column(
            modifier = Modifier.fillMaxSize().padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                TextButton(onClick = onGoBack) { Text(stringResource(R.string.back)) }
                Text(stringResource(R.string.sportsart_title), style = MaterialTheme.typography.h6)
            }
            OutlinedTextField(
                value = macAddress,
                onValueChange = { macAddress = it },
                label = { Text(stringResource(R.string.sportsart_mac_address)) },
                modifier = Modifier.fillMaxWidth()
            )
            // The button stays off while loading or while the field is blank. A whitespace-only
            // field counts as blank; " AA " is sent as "AA".
            Button(onClick = { viewModel.bindUser(macAddress.trim()) }, enabled = !loading && macAddress.isNotBlank()) {
                Text(stringResource(R.string.sportsart_bind))
            }
        }
    }
}
