package xp.egybest.xp.presentation.components

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import xp.egybest.xp.presentation.dashboard.EmptyAction

/**
 * The playback events of the dashboard and series ViewModels: a resolved link goes to the player,
 * an error is shown as a Toast, and each is cleared once handled.
 */
@Composable
fun PlaybackEvents(
    playVideoEvent: String?,
    errorEvent: String?,
    onPlayVideo: (String) -> Unit,
    onVideoPlayed: () -> Unit,
    onErrorShown: () -> Unit,
) {
    val context = LocalContext.current
    LaunchedEffect(playVideoEvent) {
        playVideoEvent?.let {
            onPlayVideo(it)
            onVideoPlayed()
        }
    }
    LaunchedEffect(errorEvent) {
        errorEvent?.let {
            Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
            onErrorShown()
        }
    }
}

/**
 * Shown while a link is resolved; its no-op click keeps taps from reaching the screen below.
 */
@Composable
fun FetchingVideoOverlay() {
    Box(
        Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.6f)).clickable(onClick = EmptyAction),
        Alignment.Center
    ) { CircularProgressIndicator() }
}
