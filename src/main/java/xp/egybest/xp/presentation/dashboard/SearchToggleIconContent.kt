/*
 * Draws a search-icon button whose click calls the view model's toggleSearch through
 * ToggleSearchAction. It is the counterpart of the close button in SearchBarIconContent.
 */
package xp.egybest.xp.presentation.dashboard

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

internal class SearchToggleIconContent(
    private val viewModel: DashboardViewModel,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The action is rebuilt on each recomposition rather than remembered; because it holds
        // only the view model, every instance toggles the same state.
        IconButton(
            onClick = ToggleSearchAction(viewModel = viewModel),
            content = { Icon(imageVector = Icons.Filled.Search, contentDescription = null) },
        )
    }
}
