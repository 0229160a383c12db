/*
 * Makes the same call as ToggleSearchAction, calling the view model's toggleSearch, and is used by
 * the close button.
 */
package xp.egybest.xp.presentation.dashboard

internal class ToggleSearchFromBarAction(
    private val viewModel: DashboardViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.toggleSearch()
    }
}
