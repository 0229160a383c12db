/*
 * Builds the main screen from DashboardViewModel state, collecting each StateFlow into Compose
 * state so any emission recomposes the parts that read it. A series item opens its details through
 * onOpenSeries; any other item goes to viewModel.playMedia, and the link that comes back as
 * playVideoEvent reaches onPlayVideo through PlaybackEvents. With search active, one result row
 * replaces the rest of the screen. Otherwise the screen stacks the tab row, the category chips for
 * movies or series, a banner, and then a spinner, an error with retry, or the paged grid.
 */
package xp.egybest.xp.presentation.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.List
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Tab
import androidx.compose.material3.PrimaryTabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import xp.egybest.xp.domain.models.MediaItem
import xp.egybest.xp.domain.models.MediaType
import xp.egybest.xp.domain.models.MockData
import xp.egybest.xp.presentation.ads.BannerAd
import xp.egybest.xp.presentation.components.AdBanner728x90
import xp.egybest.xp.presentation.components.FetchingVideoOverlay
import xp.egybest.xp.presentation.components.PlaybackEvents
import xp.egybest.xp.presentation.components.PreloadAdVideos
import xp.egybest.xp.presentation.components.isTvDevice

/**
 * Tab order on screen; each id must match a value of viewModel.currentTab, since the selected
 * index and the item list are both chosen by comparing against these ids.
 */
private val dashboardTabs = listOf(
    DashboardTabItem("movies", "أفلام", Icons.Filled.PlayArrow),
    DashboardTabItem("series", "مسلسلات", Icons.AutoMirrored.Filled.List),
    DashboardTabItem("favorites", "المفضلة", Icons.Filled.Favorite)
)

/**
 * Movies, series and favorites tabs with search. A movie tap resolves its link and plays it; a
 * series tap opens its details.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DashboardScreen(
    viewModel: DashboardViewModel = hiltViewModel(),
    onPlayVideo: (String) -> Unit = IgnoreString,
    onOpenSeries: (String, String, String) -> Unit = IgnoreThreeStrings,
) {
    val currentTab by viewModel.currentTab.collectAsState()
    val selectedCategory by viewModel.selectedCategory.collectAsState()
    val movies by viewModel.movies.collectAsState()
    val series by viewModel.series.collectAsState()
    val favorites by viewModel.favorites.collectAsState()
    val favoriteIds by viewModel.favoriteIds.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    val isCachePreloading by viewModel.isCachePreloading.collectAsState()
    val isPaginating by viewModel.isPaginating.collectAsState()
    val isFetchingVideo by viewModel.isFetchingVideo.collectAsState()
    val loadError by viewModel.loadError.collectAsState()
    val isSearchActive by viewModel.isSearchActive.collectAsState()
    val searchQuery by viewModel.searchQuery.collectAsState()
    val searchLibrary by viewModel.searchLibrary.collectAsState()
    val playVideoEvent by viewModel.playVideoEvent.collectAsState()
    val errorEvent by viewModel.errorEvent.collectAsState()

    PreloadAdVideos()

    // The ViewModel's clear callbacks let PlaybackEvents reset each event right after handling it,
    // so one resolved link triggers one navigation and one error triggers one Toast.
    PlaybackEvents(playVideoEvent, errorEvent, onPlayVideo, viewModel::onVideoPlayed, viewModel::onErrorShown)

    // Remembered on viewModel and onOpenSeries so the same lambda survives recompositions, which
    // keeps the remember keys in MediaGrid stable. Only MediaType.SERIES opens details; every
    // other type is handed to playMedia to be resolved.
    val onItemClick: (MediaItem) -> Unit = remember(viewModel, onOpenSeries) {
        { item ->
            if (item.type == MediaType.SERIES) onOpenSeries(item.id, item.title, item.posterUrl)
            else viewModel.playMedia(item)
        }
    }

    Scaffold(
        containerColor = MaterialTheme.colorScheme.background,
        topBar = {
            TopAppBar(
                title = {
                    if (isSearchActive) {
                        TextField(
                            value = searchQuery,
                            onValueChange = SearchQueryChangeAction(viewModel),
                            placeholder = { Text("ابحث عن فيلم أو مسلسل") },
                            singleLine = true,
                            trailingIcon = { SearchBarIconContent(viewModel)() },
                            modifier = Modifier.fillMaxWidth()
                        )
                    } else {
                        Text("StreamXP", color = Color.White)
                    }
                },
                actions = { TopBarActionsContent(viewModel)(this) }
            )
        },
        bottomBar = { if (!isTvDevice()) BannerAd() }
    ) { padding ->
        Column(modifier = Modifier.padding(padding).fillMaxSize()) {
            // Search mode shows only searchLibrary in one row; tabs, chips, banner, grid and the
            // loading and error states are all left out.
            if (isSearchActive) {
                SectionRow(searchLibrary, onItemClick)
            } else {
                // If currentTab matches no id, indexOfFirst gives -1 and no tab is selected, while
                // the content below falls back to favorites.
                PrimaryTabRow(selectedTabIndex = dashboardTabs.indexOfFirst { it.id == currentTab }) {
                    dashboardTabs.forEach { tab ->
                        Tab(
                            selected = tab.id == currentTab,
                            onClick = TabClickLambda(viewModel::selectTab, tab),
                            text = { Text(tab.title) },
                            icon = { Icon(tab.icon, contentDescription = null) }
                        )
                    }
                }
                // Only movies and series have chips; favorites gets an empty list, so the chip row
                // below is skipped.
                val categories = when (currentTab) {
                    "movies" -> MockData.movieCategories
                    "series" -> MockData.seriesCategories
                    else -> emptyList()
                }
                if (categories.isNotEmpty()) {
                    LazyRow(
                        contentPadding = PaddingValues(horizontal = 12.dp, vertical = 8.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // Chips are keyed by category id, so ids within one list must be unique,
                        // because a lazy list rejects a repeated key.
                        items(
                            count = categories.size,
                            key = CategoryListKeyMapper({ it.id }, categories),
                            contentType = CategoryListTypeMapper(CategoryListNoContentType, categories),
                        ) { index -> CategoryListItem(categories, selectedCategory, viewModel::selectCategory)(this, index) }
                    }
                }
                AdBanner728x90()
                val items = when (currentTab) {
                    "movies" -> movies
                    "series" -> series
                    else -> favorites
                }
                when {
                    // Branch order matters: loading or cache preloading hides both an error and
                    // the grid, so during a reload only the spinner shows even if loadError is
                    // set.
                    isLoading || isCachePreloading -> Box(Modifier.fillMaxSize(), Alignment.Center) { CircularProgressIndicator() }
                    loadError != null -> Column(
                        Modifier.fillMaxSize(),
                        Arrangement.Center,
                        Alignment.CenterHorizontally
                    ) {
                        // loadError is a delegated property, so it is not smart-cast after the
                        // null check; orEmpty turns it into a non-null String.
                        Text(loadError.orEmpty(), color = Color.White)
                        Button(onClick = viewModel::retryCurrentTab, modifier = Modifier.padding(top = 12.dp)) { Text("إعادة المحاولة") }
                    }
                    else -> MediaGrid(items, favoriteIds, isPaginating, onItemClick, viewModel)
                }
            }
        }
        // Drawn after the Column so it lies on top of it; its no-op click stops taps from reaching
        // the screen while a link resolves.
        if (isFetchingVideo) FetchingVideoOverlay()
    }
}

/**
 * Paged grid for one tab. It watches its own scroll position, calls loadNextPage once the last
 * visible cell is within six cells of the end, and adds a full-width spinner row while a page
 * loads.
 */
@Composable
private fun MediaGrid(
    items: List<MediaItem>,
    favoriteIds: Set<String>,
    isPaginating: Boolean,
    onItemClick: (MediaItem) -> Unit,
    viewModel: DashboardViewModel,
) {
    val gridState = rememberLazyGridState()
    // derivedStateOf reads layoutInfo on each scroll but only changes nearEnd when the result
    // flips. Example: with 30 items and index 24 as the last visible cell, 24 >= 30 - 6 gives
    // true; an empty grid gives false through the totalItemsCount check.
    val nearEnd by remember {
        derivedStateOf {
            val info = gridState.layoutInfo
            info.totalItemsCount > 0 && (info.visibleItemsInfo.lastOrNull()?.index ?: 0) >= info.totalItemsCount - 6
        }
    }
    // Keyed on items.size as well as nearEnd. After a page is appended while the user is still
    // near the end, nearEnd can stay true, and only the changed size restarts the effect to ask
    // for the following page.
    LaunchedEffect(nearEnd, items.size) {
        if (nearEnd) viewModel.loadNextPage()
    }
    LazyVerticalGrid(
        columns = GridCells.Adaptive(120.dp),
        state = gridState,
        contentPadding = PaddingValues(8.dp),
        modifier = Modifier.fillMaxSize()
    ) {
        items(items, key = { it.id }) { item ->
            MediaCard(
                item = item,
                isFavorite = item.id in favoriteIds,
                onClick = remember(onItemClick, item) { ItemClickAction(onItemClick, item) },
                onFavoriteClick = { viewModel.toggleFavorite(item) }
            )
        }
        if (isPaginating) {
            // maxLineSpan makes the spinner take a full row whatever the column count.
            item(span = { GridItemSpan(maxLineSpan) }) {
                Box(Modifier.fillMaxWidth().padding(12.dp), Alignment.Center) { CircularProgressIndicator() }
            }
        }
    }
}

/**
 * One horizontal row of cards without hearts (search results: movies, then series).
 */
@Composable
private fun SectionRow(items: List<MediaItem>, onItemClick: (MediaItem) -> Unit = SectionRowItemNoOp) {
    // DefaultItemKey gives null, which the lazy list replaces with its own default key.
    @Suppress("UNCHECKED_CAST")
    val key = ItemKeyAt(DefaultItemKey, items) as (Int) -> Any
    LazyRow(contentPadding = PaddingValues(8.dp)) {
        // Keys and content types are both computed per index from items through DefaultItemKey.
        items(
            count = items.size,
            key = key,
            contentType = ItemContentTypeAt(DefaultItemKey, items)
        ) { index ->
            SectionItemContent(index, items, onItemClick)
        }
    }
}
