/*
 * Wraps content in MaterialTheme with one fixed dark color scheme, so the look does not follow the
 * system's light or dark setting.
 */
package xp.egybest.xp.presentation.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

// Dark surfaces and white text, as the dashboard's chips and bars draw them.
private val StreamXPColors = darkColorScheme(
    primary = Color(0xFFE50914),
    onPrimary = Color.White,
    background = Color(0xFF0B0D12),
    onBackground = Color.White,
    surface = Color(0xFF11141C),
    onSurface = Color.White,
    surfaceVariant = Color(0xFF1A1E28),
    onSurfaceVariant = Color(0xFFB8BCC8)
)

@Composable
fun StreamXPTheme(content: @Composable () -> Unit) {
    // Typography and shapes stay at the Material 3 defaults.
    MaterialTheme(colorScheme = StreamXPColors, content = content)
}
