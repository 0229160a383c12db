/*
 * Shared single-instance callback that accepts one string and discards it.
 */
package xp.egybest.xp.presentation.dashboard

internal object IgnoreString : (String) -> Unit {
    override fun invoke(it: String) = Unit
}
