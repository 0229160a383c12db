/*
 * Click callback that ignores the item it receives and does nothing.
 */
package xp.egybest.xp.presentation.dashboard

import xp.egybest.xp.domain.models.MediaItem

internal object SectionRowItemNoOp : (MediaItem) -> Unit {
    override fun invoke(item: MediaItem) {
    }
}
