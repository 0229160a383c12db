package xp.egybest.xp.presentation.player

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent

/**
 * The app-wide Player that PlayerModule provides.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface PlayerEntryPoint {
    fun player(): Player
}

/**
 * Plays videoUrl in the shared player. Leaving the screen stops it and clears its item; it is
 * never released here, since the next screen reuses it.
 */
@Composable
fun PlayerScreen(videoUrl: String) {
    val context = LocalContext.current
    val player = remember {
        EntryPointAccessors.fromApplication(context.applicationContext, PlayerEntryPoint::class.java).player()
    }
    DisposableEffect(videoUrl) {
        player.setMediaItem(MediaItem.fromUri(videoUrl))
        player.prepare()
        onDispose {
            player.stop()
            player.clearMediaItems()
        }
    }
    AndroidView(
        factory = { PlayerView(it).apply { this.player = player } },
        modifier = Modifier.fillMaxSize().background(Color.Black),
        onRelease = { it.player = null }
    )
}
