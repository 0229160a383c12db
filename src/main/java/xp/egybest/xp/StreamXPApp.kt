package xp.egybest.xp

import android.app.Application
import android.os.Build
import coil.ImageLoader
import coil.ImageLoaderFactory
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import com.google.android.gms.ads.MobileAds
import dagger.hilt.android.HiltAndroidApp

// تطبيق واجهة ImageLoaderFactory للسماح بإضافة دعم GIF
@HiltAndroidApp(Application::class)
class StreamXPApp : Hilt_StreamXPApp(), ImageLoaderFactory {
    /**
     * Runs once per process, before any activity, so ads can load on the first screen.
     */
    override fun onCreate() {
        super.onCreate()
        // Initialize AdMob SDK
        MobileAds.initialize(this)
    }

    // دالة newImageLoader لتكوين Coil وتمكين دعم GIF
    override fun newImageLoader(): ImageLoader {
        // Coil asks this factory for its shared loader, so GIFs decode wherever the default loader
        // is used.
        return ImageLoader.Builder(this)
            .components {
                // استخدام ImageDecoderDecoder لأجهزة SDK 28 (Android Pie) فما فوق، أو GifDecoder للأجهزة الأقدم.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    add(ImageDecoderDecoder.Factory())
                } else {
                    add(GifDecoder.Factory())
                }
            }
            .build()
    }
}
