// Stand-in for the ads SDK's banner view (see MobileAds.kt and README.md): a plain, empty view that
// keeps the size and unit it is given and loads nothing.
package com.google.android.gms.ads

import android.content.Context
import android.widget.FrameLayout

class AdView(context: Context) : FrameLayout(context) {
    var adUnitId: String = ""
    var adSize: AdSize? = null
        private set

    fun setAdSize(size: AdSize) {
        adSize = size
    }

    /** No ad network here: nothing is requested or shown. */
    fun loadAd(request: AdRequest) = Unit

    fun destroy() = removeAllViews()
}
