/*
 * Turns a per-category key function into an index-based one by looking up each category in items
 * by position.
 */
package xp.egybest.xp.presentation.dashboard

import xp.egybest.xp.domain.models.Category

internal class CategoryListKeyMapper(
    private val key: (Category) -> Any,
    private val items: List<Category>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
