/*
 * The device screens' error page: shows why the wearable SDK could
 * not start, for example a refused licence.
 */
package errorview

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Shows a throwable across the whole screen in a column centred both ways, with 24 dp padding. The
 * exception's simple class name appears as a heading in the theme's error colour. Below it, 12 dp
 * lower, comes its message, or its toString when the message is null.
 */
@Composable
fun ErrorScreen(error: Throwable) {
    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(text = error.javaClass.simpleName, style = MaterialTheme.typography.h6, color = MaterialTheme.colors.error)
        Text(text = error.message ?: error.toString(), modifier = Modifier.padding(top = 12.dp))
    }
}
