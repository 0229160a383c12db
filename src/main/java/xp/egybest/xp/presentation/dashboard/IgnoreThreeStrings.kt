/*
 * Shared single-instance callback that accepts three strings and discards all of them.
 */
package xp.egybest.xp.presentation.dashboard

internal object IgnoreThreeStrings : (String, String, String) -> Unit {
    override fun invoke(p1: String, p2: String, p3: String) = Unit
}
