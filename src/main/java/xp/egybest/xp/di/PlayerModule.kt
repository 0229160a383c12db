package xp.egybest.xp.di

import android.content.Context
import androidx.annotation.OptIn
import androidx.media3.common.C
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object PlayerModule {

    /**
     * One player is shared app-wide. Buffer values are min, max, start and rebuffer in ms. Start
     * and rebuffer must not exceed the min, and the back buffer keeps 5 s counted from a keyframe.
     */
    @Provides
    @Singleton
    @OptIn(UnstableApi::class)
    fun provideExoPlayer(@ApplicationContext context: Context): Player {
        // توجيه اختيار المسارات (لدعم تغيير الجودة)
        val trackSelector = DefaultTrackSelector(context).apply {
            setParameters(buildUponParameters())
        }

        // تهيئة إدارة التحميل (الذاكرة المؤقتة) لضمان أداء روان (Smooth) وبدون تقطيع
        val loadControl = DefaultLoadControl.Builder()
            .setBufferDurationsMs(
                15000, // الحد الأدنى للبفر
                50000, // الحد الأقصى للبفر المرتفع
                2500,  // الذاكرة المؤقتة للتشغيل الأولي
                5000   // الذاكرة المؤقتة عند إعادة البناء بعد التقطيع
            )
            .setBackBuffer(5000, true) // الاحتفاظ بآخر 5 ثوانٍ لتسهيل الرجوع للخلف
            .build()

        // إعداد مصدر البيانات مع وكيل مستخدم ثابت ومهلات اتصال وقراءة
        val dataSourceFactory = DefaultHttpDataSource.Factory()
            .setUserAgent("StreamXPApp/1.0 (Linux;Android) ExoPlayerLib/2.18.2")
            .setAllowCrossProtocolRedirects(true)
            .setConnectTimeoutMs(20000)
            .setReadTimeoutMs(20000)

        // Every media source fetches through the HTTP factory above, so its user agent, 20-second
        // timeouts and http/https redirects apply to all streams.
        val mediaSourceFactory = DefaultMediaSourceFactory(context)
            .setDataSourceFactory(dataSourceFactory)

        val player = ExoPlayer.Builder(context)
            .setTrackSelector(trackSelector)
            .setLoadControl(loadControl)
            .setMediaSourceFactory(mediaSourceFactory)
            .build()

        // Playback starts as soon as media is prepared, without a separate play() call.
        player.playWhenReady = true
        player.videoScalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT

        return player
    }
}
