/*
 * Applies the Material theme with the default light colour palette around the given composable
 * content.
 */
package theme

import androidx.compose.material.MaterialTheme
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable

@Composable
internal fun LanviTecTheme(content: @Composable () -> Unit) {

    MaterialTheme(colors = lightColors(), content = content)
}
