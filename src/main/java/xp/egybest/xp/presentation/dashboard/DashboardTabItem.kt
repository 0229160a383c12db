/*
 * Carries one dashboard tab's id, title and icon as a value type.
 */
package xp.egybest.xp.presentation.dashboard

import androidx.compose.ui.graphics.vector.ImageVector

internal data class DashboardTabItem(
    val id: String,
    val title: String,
    val icon: ImageVector
)
