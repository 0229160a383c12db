/*
 * Draws a category's name as semi-bold padded text, colored with the theme's primary color when
 * selected and white otherwise.
 */
package xp.egybest.xp.presentation.dashboard

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import xp.egybest.xp.domain.models.Category

internal class CategoryItemContent(
    private val category: Category,
    private val isSelected: Boolean,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Only the color depends on selection; padding and weight stay fixed, so selecting an item
        // does not change its size.
        Text(
            text = category.name,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 9.dp),
            color = if (isSelected) MaterialTheme.colorScheme.primary else Color.White,
            fontWeight = FontWeight.SemiBold,
        )
    }
}
