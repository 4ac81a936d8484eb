/*
 * The app's Material colours for its Compose screens.
 */
package theme

import androidx.compose.material.MaterialTheme
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Blue primary and green secondary; background, surface and every other colour take lightColors'
 * defaults.
 */
@Composable
fun JoiColor(content: @Composable () -> Unit) {
    // The palette is built again on each recomposition, since it is not held in a shared value.
    MaterialTheme(
        colors = lightColors(
            primary = Color(0xFF1E88E5),
            primaryVariant = Color(0xFF1565C0),
            secondary = Color(0xFF43A047),
        ),
        content = content,
    )
}
