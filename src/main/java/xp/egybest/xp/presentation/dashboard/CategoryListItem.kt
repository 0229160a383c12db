/*
 * Renders one entry of a lazy category list. It looks up the category by index and marks it
 * selected when its id matches the selected id. It wraps CategoryItemContent in a clickable
 * rounded surface whose fill and border depend on selection, and it routes clicks through a
 * remembered CategoryItemClickLambda to the selection callback.
 */
package xp.egybest.xp.presentation.dashboard

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import xp.egybest.xp.domain.models.Category

internal class CategoryListItem(
    private val items: List<Category>,
    private val selectedCategoryId: String,
    private val onCategorySelected: (String) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The index comes from the lazy list and must lie within items; an out-of-range index
        // throws.
        val category = items[index]
        // Selection is a plain id comparison, so every category that shares the selected id is
        // highlighted.
        val isSelected = category.id == selectedCategoryId
        // Keyed on the callback and the category, so the same handler instance survives
        // recompositions until either of them changes.
        val onClick = remember(onCategorySelected, category) {
            CategoryItemClickLambda(onCategorySelected = onCategorySelected, category = category)
        }

        Surface(
            modifier = Modifier.clickable(onClick = onClick),
            shape = RoundedCornerShape(18.dp),
            color = if (isSelected) {
                // Selected items get a faint primary tint (0.18 alpha) and a stronger primary
                // border (0.45 alpha); unselected ones get a dark fill and a barely visible white
                // border.
                MaterialTheme.colorScheme.primary.copy(alpha = 0.18f)
            } else {
                Color(0xFF11141C).copy(alpha = 0.9f)
            },
            border = BorderStroke(
                1.dp,
                if (isSelected) {
                    MaterialTheme.colorScheme.primary.copy(alpha = 0.45f)
                } else {
                    Color.White.copy(alpha = 0.08f)
                },
            ),
            // A class implementing a composable function type is called directly: passed as a
            // function value its compiled bridge does not match the erased interface method.
            content = { CategoryItemContent(category = category, isSelected = isSelected)() },
        )
    }
}
