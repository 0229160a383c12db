/*
 * Maps a list index to a key by applying key to items[index].
 */
package xp.egybest.xp.presentation.dashboard

internal class ItemKeyAt(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
