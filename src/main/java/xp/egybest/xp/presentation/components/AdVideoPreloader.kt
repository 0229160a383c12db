/*
 * Keeps one muted, looping, paused ExoPlayer per video URL so ad videos buffer before they are
 * shown, shared by a per-URL use count. preload and acquirePlayer both get the player from the
 * synchronized getOrCreatePlayer, but only acquirePlayer raises the count. releasePlayer lowers it
 * and frees the player at zero, so a preloaded but never acquired player stays cached until
 * releasePlayer is called for its URL.
 */
package xp.egybest.xp.presentation.components

import android.content.Context
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.ExoPlayer
import java.util.concurrent.ConcurrentHashMap

internal object AdVideoPreloader {
    private val players = ConcurrentHashMap<String, ExoPlayer>()
    private val usageCounts = ConcurrentHashMap<String, Int>()

    fun preload(context: Context, videoUrl: String) {
        getOrCreatePlayer(context, videoUrl)
    }

    fun acquirePlayer(context: Context, videoUrl: String): ExoPlayer {
        val player = getOrCreatePlayer(context, videoUrl)
        // compute makes the increment atomic per key; a newly built player starts at 0, so its
        // first acquire gives 1.
        usageCounts.compute(videoUrl) { _, current -> (current ?: 0) + 1 }
        return player
    }

    fun releasePlayer(videoUrl: String) {
        // A missing or zero count stays 0; counts never go negative. At 0 the player is released
        // and dropped, so the next acquirePlayer or preload builds a new one.
        val count = usageCounts.compute(videoUrl) { _, current ->
            val next = (current ?: 1) - 1
            if (next <= 0) 0 else next
        }
        if (count == 0) players.remove(videoUrl)?.release()
    }

    @Synchronized
    private fun getOrCreatePlayer(context: Context, videoUrl: String): ExoPlayer {
        // Being synchronized, two threads asking for the same new URL cannot both build a player.
        players[videoUrl]?.let { return it }

        // Minimum buffer 750 ms, maximum 2000 ms, 250 ms needed to start and 500 ms after a
        // rebuffer, kept short for brief ads.
        val loadControl = DefaultLoadControl.Builder()
            .setBufferDurationsMs(
                750,
                2_000,
                250,
                500
            )
            .build()

        val player = ExoPlayer.Builder(context)
            .setLoadControl(loadControl)
            .build()
            .apply {
                setMediaItem(MediaItem.fromUri(videoUrl))
                repeatMode = Player.REPEAT_MODE_ALL
                volume = 0f
                playWhenReady = false
                // prepare begins loading even with playWhenReady false, which is what preloading
                // relies on.
                prepare()
            }

        players[videoUrl] = player
        usageCounts.putIfAbsent(videoUrl, 0)
        return player
    }

}
