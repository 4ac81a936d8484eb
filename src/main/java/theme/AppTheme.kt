/*
 * The Material theme of the app's Compose device screens.
 */
package theme

import androidx.compose.material.MaterialTheme
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * lightColors fills every colour not given here, such as surface, error and onPrimary, with
 * Material's light defaults. The result is built once and shared by each AppTheme call.
 */
private val AppColors = lightColors(
    primary = Color(0xFF293443),
    primaryVariant = Color(0xFF1C2534),
    secondary = Color(0xFF2196F3),
    background = Color(0xFFF0F2F5)
)

@Composable
fun AppTheme(content: @Composable () -> Unit) {
    // Content inside reads these colours through MaterialTheme.colors.
    MaterialTheme(colors = AppColors, content = content)
}
