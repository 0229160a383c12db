package xp.egybest.xp.presentation.dashboard

// Gives every list item no content type.
internal object CategoryListNoContentType : (Any) -> Nothing? {
    /**
     * Always null, whatever the item is; the argument is never read.
     */
    override fun invoke(item: Any): Nothing? = null
}
