/*
 * Binds a click callback to one item, giving a no-argument function that calls onItemClick(item).
 */
package xp.egybest.xp.presentation.dashboard

import xp.egybest.xp.domain.models.MediaItem

internal class ItemClickAction(
    private val onItemClick: (MediaItem) -> Unit,
    private val item: MediaItem,
) : () -> Unit {
    override fun invoke() {
        onItemClick(item)
    }
}
