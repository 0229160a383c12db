// Stand-in for the ads SDK's banner sizes (see MobileAds.kt and README.md).
package com.google.android.gms.ads

class AdSize(val width: Int, val height: Int) {
    companion object {
        @JvmField
        val BANNER = AdSize(320, 50)
    }
}
