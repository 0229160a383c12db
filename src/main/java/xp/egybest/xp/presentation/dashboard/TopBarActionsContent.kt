/*
 * Fills a top bar's action row with a dark, rounded surface with a thin border that holds the
 * search toggle button from SearchToggleIconContent. The row scope it receives is not used, so the
 * surface gets no weight or alignment from the row.
 */
package xp.egybest.xp.presentation.dashboard

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal class TopBarActionsContent(
    private val viewModel: DashboardViewModel,
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        Surface(
            shape = RoundedCornerShape(18.dp),
            color = Color(0xFF11141C).copy(alpha = 0.96f),
            border = BorderStroke(1.dp, Color.White.copy(alpha = 0.08f)),
            // Called directly, as in CategoryListItem: the class's bridge does not match the erased
            // function type.
            content = { SearchToggleIconContent(viewModel = viewModel)() },
        )
    }
}
