/*
 * Draws a close-icon button whose click calls the view model's toggleSearch through
 * ToggleSearchFromBarAction. The icon has no content description, so accessibility services get no
 * label for it.
 */
package xp.egybest.xp.presentation.dashboard

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

internal class SearchBarIconContent(
    private val viewModel: DashboardViewModel,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // A new action object is built on each recomposition; it holds only the view model, so
        // every instance has the same effect.
        IconButton(
            onClick = ToggleSearchFromBarAction(viewModel = viewModel),
            content = { Icon(imageVector = Icons.Filled.Close, contentDescription = null) },
        )
    }
}
