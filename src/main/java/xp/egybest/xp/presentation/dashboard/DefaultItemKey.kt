package xp.egybest.xp.presentation.dashboard

// A null key lets the lazy list fall back to its own default key.
internal object DefaultItemKey : (Any?) -> Any? {
    /**
     * Same null for every item, so keys never depend on item contents.
     */
    override fun invoke(item: Any?): Any? {
        return null
    }
}
