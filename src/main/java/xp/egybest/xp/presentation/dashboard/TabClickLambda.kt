/*
 * Click handler for one tab that passes that tab's id to the tab selection callback.
 */
package xp.egybest.xp.presentation.dashboard

internal class TabClickLambda(
    private val onTabSelected: (String) -> Unit,
    private val tab: DashboardTabItem,
) : () -> Unit {
    override fun invoke() {
        onTabSelected(tab.id)
    }
}
