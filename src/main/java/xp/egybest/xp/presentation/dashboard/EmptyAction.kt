/*
 * Shared single-instance callback that takes no arguments and does nothing.
 */
package xp.egybest.xp.presentation.dashboard

internal object EmptyAction : () -> Unit {
    override fun invoke() = Unit
}
