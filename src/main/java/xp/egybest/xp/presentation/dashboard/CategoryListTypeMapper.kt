/*
 * Turns a per-category content-type function into an index-based one over items; a null type is
 * returned unchanged.
 */
package xp.egybest.xp.presentation.dashboard

import xp.egybest.xp.domain.models.Category

internal class CategoryListTypeMapper(
    private val contentType: (Category) -> Any?,
    private val items: List<Category>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
