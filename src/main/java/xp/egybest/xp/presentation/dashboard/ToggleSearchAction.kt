/*
 * Action with no arguments that calls the view model's toggleSearch each time it is invoked.
 */
package xp.egybest.xp.presentation.dashboard

internal class ToggleSearchAction(
    private val viewModel: DashboardViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.toggleSearch()
    }
}
