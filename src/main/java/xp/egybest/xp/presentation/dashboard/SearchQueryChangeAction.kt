/*
 * Forwards each query string it receives to the view model's updateSearchQuery.
 */
package xp.egybest.xp.presentation.dashboard

internal class SearchQueryChangeAction(
    private val viewModel: DashboardViewModel,
) : (String) -> Unit {
    override fun invoke(it: String) {
        viewModel.updateSearchQuery(it)
    }
}
