/*
 * Click handler for one category that passes that category's id to the selection callback each
 * time it is invoked.
 */
package xp.egybest.xp.presentation.dashboard

import xp.egybest.xp.domain.models.Category

internal class CategoryItemClickLambda(
    private val onCategorySelected: (String) -> Unit,
    private val category: Category,
) : () -> Unit {
    override fun invoke() {
        onCategorySelected(category.id)
    }
}
