/*
 * Shows two fixed-size video ad banners built on a media3 PlayerView, and opens the click URL with
 * an ACTION_VIEW intent when one is tapped. Each public composable returns without composing
 * anything when the device reports a television or leanback feature. VideoAdBanner gets a player
 * from AdVideoPreloader for its video URL and plays it from the start while the screen is resumed.
 * When it leaves composition it detaches the view, stops the player and hands it back with
 * releasePlayer. PreloadAdVideos can run earlier and passes the same two URLs to
 * AdVideoPreloader.preload.
 */
package xp.egybest.xp.presentation.components

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView

private const val AD_CLICK_URL = "https://media.example/trafeeapp.html"

private const val AD_VIDEO_300_MP4 = "https://media.example/img/2.mp4"
private const val AD_VIDEO_728_MP4 = "https://media.example/img/1.mp4"

@Composable
fun PreloadAdVideos(enabled: Boolean = true) {
    if (isTvDevice()) {
        return
    }
    val applicationContext = LocalContext.current.applicationContext
    // Keyed on enabled: the effect restarts whenever the flag changes, and only calls preload
    // while it is true.
    LaunchedEffect(enabled) {
        if (!enabled) {
            return@LaunchedEffect
        }
        AdVideoPreloader.preload(applicationContext, AD_VIDEO_728_MP4)
        AdVideoPreloader.preload(applicationContext, AD_VIDEO_300_MP4)
    }
}

@Composable
fun AdBanner300x250() {
    if (isTvDevice()) {
        return
    }
    // ZOOM keeps the video's aspect ratio and fills the 300x250 box, cropping whatever does not
    // fit.
    VideoAdBanner(
        videoUrl = AD_VIDEO_300_MP4,
        targetUrl = AD_CLICK_URL,
        resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM,
        modifier = Modifier
            .width(300.dp)
            .height(250.dp)
            .clip(RoundedCornerShape(12.dp))
    )
}

@Composable
fun AdBanner728x90() {
    if (isTvDevice()) {
        return
    }
    // FILL stretches the video over the whole strip, which is the full width by 90 dp, ignoring
    // its aspect ratio. Padding comes before clip, so the rounded corners sit inside the 16 dp
    // side inset.
    VideoAdBanner(
        videoUrl = AD_VIDEO_728_MP4,
        targetUrl = AD_CLICK_URL,
        resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL,
        modifier = Modifier
            .fillMaxWidth()
            .height(90.dp)
            .padding(horizontal = 16.dp)
            .clip(RoundedCornerShape(8.dp))
    )
}

/**
 * True when either feature is present. It is read from the PackageManager on every call, with no
 * caching.
 */
@Composable
internal fun isTvDevice(): Boolean {
    val context = LocalContext.current
    val packageManager = context.packageManager
    return packageManager.hasSystemFeature("android.hardware.type.television") ||
        packageManager.hasSystemFeature("android.software.leanback")
}

@Composable
private fun VideoAdBanner(
    videoUrl: String,
    targetUrl: String,
    resizeMode: Int = AspectRatioFrameLayout.RESIZE_MODE_ZOOM,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // Holds the PlayerView that AndroidView creates so that onDispose can detach it. The view
    // exists only after the factory runs, so this starts as null.
    val adPlayerView = remember { mutableStateOf<PlayerView?>(null) }
    // Keyed on videoUrl and context, so a change to either acquires a new player. The
    // DisposableEffect below is keyed on that player, so it disposes and releases the old one
    // under the URL it captured.
    val adPlayer = remember(videoUrl, context) {
        AdVideoPreloader.acquirePlayer(context.applicationContext, videoUrl)
    }

    DisposableEffect(adPlayer, lifecycleOwner) {
        val observer = LifecycleEventObserver { _: LifecycleOwner, event: Lifecycle.Event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    // Resuming restarts at position 0 rather than continuing, so a returning
                    // screen replays the ad from the beginning.
                    adPlayer.seekTo(0)
                    adPlayer.play()
                }
                Lifecycle.Event.ON_PAUSE -> adPlayer.pause()
                else -> Unit
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        adPlayer.seekTo(0)
        adPlayer.play()
        // The observer is removed first so that no later ON_RESUME restarts the player. The view
        // is unhooked before the player is paused and its surface cleared, and only then is the
        // player returned for this effect's videoUrl.
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
            adPlayerView.value?.player = null
            adPlayerView.value?.onPause()
            adPlayer.pause()
            adPlayer.clearVideoSurface()
            AdVideoPreloader.releasePlayer(videoUrl)
            adPlayerView.value = null
        }
    }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp),
        contentAlignment = Alignment.Center
    ) {
        Box(
            modifier = modifier.clickable {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(targetUrl))
                context.startActivity(intent)
            },
            contentAlignment = Alignment.TopStart
        ) {
            // The factory runs once per view. Update runs after it and on recomposition,
            // reattaching adPlayer so that a newly acquired player reaches the existing view.
            AndroidView(
                factory = {
                    PlayerView(it).apply {
                        player = adPlayer
                        useController = false
                        // Blanks the view when the player resets, instead of keeping the last
                        // frame on screen.
                        setKeepContentOnPlayerReset(false)
                        this.resizeMode = resizeMode
                        adPlayerView.value = this
                    }
                },
                modifier = Modifier.fillMaxSize(),
                update = { view ->
                    view.player = adPlayer
                    view.resizeMode = resizeMode
                    adPlayerView.value = view
                }
            )

        }
    }
}
