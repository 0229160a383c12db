package xp.egybest.xp.presentation.dashboard

internal class ItemContentTypeAt(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    /**
     * Maps a list position to its item's content type; index must be in range.
     */
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
