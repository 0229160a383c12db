/*
 * Shows one series from SeriesDetailsViewModel state: a header with poster, title and favorite
 * toggle, a banner, a spinner while episodes load, and one clickable row per episode. The title
 * and poster arrive as arguments and are drawn directly; they are also handed to the ViewModel
 * together with the id before the episodes are requested. An episode tap asks the ViewModel to
 * resolve it, and the resulting link reaches onPlayVideo through PlaybackEvents, with a blocking
 * overlay shown while that runs.
 */
package xp.egybest.xp.presentation.series

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import xp.egybest.xp.presentation.components.AdBanner300x250
import xp.egybest.xp.presentation.components.FetchingVideoOverlay
import xp.egybest.xp.presentation.components.PlaybackEvents
import xp.egybest.xp.presentation.dashboard.FavoriteIcon

/**
 * One series: poster, title, favorite toggle and its episodes; an episode tap resolves and plays it.
 */
@Composable
fun SeriesDetailsScreen(
    seriesId: String,
    title: String,
    posterUrl: String,
    onPlayVideo: (String) -> Unit,
    viewModel: SeriesDetailsViewModel = hiltViewModel(),
) {
    val episodes by viewModel.episodes.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    val isFetchingVideo by viewModel.isFetchingVideo.collectAsState()
    val isFavorite by viewModel.isFavorite.collectAsState()
    val playVideoEvent by viewModel.playVideoEvent.collectAsState()
    val errorEvent by viewModel.errorEvent.collectAsState()

    // Keyed on seriesId only, so the load runs once per series and not on recomposition; a new
    // title or posterUrl with the same id is not passed on again. setSeriesInfo runs before
    // loadEpisodes in the same coroutine.
    LaunchedEffect(seriesId) {
        viewModel.setSeriesInfo(seriesId, title, posterUrl)
        viewModel.loadEpisodes(seriesId)
    }
    PlaybackEvents(playVideoEvent, errorEvent, onPlayVideo, viewModel::onVideoPlayed, viewModel::onErrorShown)

    // A Box, so the overlay at the end is stacked above the list.
    Box(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
        LazyColumn(Modifier.fillMaxSize()) {
            // Header and banner form one list item, so they scroll away with the episodes.
            item {
                Row(Modifier.padding(16.dp)) {
                    AsyncImage(
                        model = posterUrl,
                        contentDescription = title,
                        contentScale = ContentScale.Crop,
                        modifier = Modifier.size(120.dp, 180.dp).clip(RoundedCornerShape(10.dp))
                    )
                    Column(Modifier.padding(start = 16.dp)) {
                        Text(title, style = MaterialTheme.typography.titleLarge, color = Color.White)
                        IconButton(onClick = viewModel::toggleFavorite) { FavoriteIcon(isFavorite) }
                    }
                }
                AdBanner300x250()
            }
            // The spinner sits between the header and the episodes; rows already in episodes still
            // render below it.
            if (isLoading) {
                item { Box(Modifier.fillMaxWidth().padding(24.dp), Alignment.Center) { CircularProgressIndicator() } }
            }
            // Keyed by episode id, so ids must be unique within the list. clickable comes before
            // padding, so the padded area is tappable too.
            items(episodes, key = { it.id }) { episode ->
                Text(
                    text = episode.title,
                    color = Color.White,
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { viewModel.playEpisode(episode) }
                        .padding(horizontal = 16.dp, vertical = 14.dp)
                )
            }
        }
        if (isFetchingVideo) FetchingVideoOverlay()
    }
}
