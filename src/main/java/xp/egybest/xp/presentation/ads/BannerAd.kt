/*
 * Places an AdMob banner in Compose through an AndroidView. The factory creates and loads the
 * AdView once, and onRelease destroys it when the view leaves composition.
 */
package xp.egybest.xp.presentation.ads

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView

const val BannerAdUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"

@Composable
fun BannerAd(modifier: Modifier = Modifier) {
    val context = LocalContext.current
    AndroidView(
        modifier = modifier
            .fillMaxWidth()
            .height(50.dp),
        factory = {
            AdView(context).apply {
                // BANNER is 320x50 dp, which matches the 50.dp height set on the modifier.
                setAdSize(AdSize.BANNER)
                adUnitId = BannerAdUnitId
                // Because loading runs inside factory, each view creation requests one ad, not
                // each recomposition.
                loadAd(AdRequest.Builder().build())
            }
        },
        onRelease = {
            it.destroy()
        }
    )
}
