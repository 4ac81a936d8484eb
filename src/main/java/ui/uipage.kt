/*
 * Frame of a Compose page: the app's colours and a background surface.
 */
package ui

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import theme.JoiColor

@Composable
fun uipage(content: @Composable () -> Unit) {
    JoiColor {
        Surface(modifier = Modifier.fillMaxSize(), content = content)
    }
}
