package xp.egybest.xp.presentation.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import xp.egybest.xp.presentation.dashboard.DashboardScreen
import xp.egybest.xp.presentation.player.PlayerScreen
import xp.egybest.xp.presentation.series.SeriesDetailsScreen

/**
 * Routes encodes the video URL, title and poster with URLEncoder. Navigation already undoes the
 * percent-escapes of each argument, so only the '+' that URLEncoder makes of a space is left, in
 * the title; the links hold no spaces, and a '+' in them is their own.
 */
@Composable
fun AppNavGraph(navController: NavHostController) {
    NavHost(navController = navController, startDestination = Routes.DASHBOARD) {
        composable(Routes.DASHBOARD) {
            DashboardScreen(
                onPlayVideo = { url -> navController.navigate(Routes.player(url)) },
                onOpenSeries = { id, title, poster -> navController.navigate(Routes.seriesDetails(id, title, poster)) }
            )
        }
        composable(
            Routes.SERIES_DETAILS,
            arguments = listOf(
                navArgument("seriesId") { type = NavType.StringType },
                navArgument("title") { type = NavType.StringType; defaultValue = "" },
                navArgument("posterUrl") { type = NavType.StringType; defaultValue = "" }
            )
        ) { entry ->
            val args = entry.arguments
            SeriesDetailsScreen(
                seriesId = args?.getString("seriesId").orEmpty(),
                title = args?.getString("title").orEmpty().replace('+', ' '),
                posterUrl = args?.getString("posterUrl").orEmpty(),
                onPlayVideo = { url -> navController.navigate(Routes.player(url)) }
            )
        }
        composable(Routes.PLAYER, arguments = listOf(navArgument("videoUrl") { type = NavType.StringType })) { entry ->
            PlayerScreen(videoUrl = entry.arguments?.getString("videoUrl").orEmpty())
        }
    }
}
