/*
 * Renders the media card for the entry at index, passing it a click action bound to that item.
 */
package xp.egybest.xp.presentation.dashboard

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import xp.egybest.xp.domain.models.MediaItem

@Composable
internal fun LazyItemScope.SectionItemContent(
    index: Int,
    items: List<MediaItem>,
    onItemClick: (MediaItem) -> Unit,
) {
    val item = items[index]
    // The click action is remembered per callback and item, so recomposition reuses it until
    // either one changes.
    MediaCard(
        item,
        false,
        remember(onItemClick, item) { ItemClickAction(onItemClick, item) },
        null
    )
}
