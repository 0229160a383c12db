// Stand-in for the ads SDK's ad request (see MobileAds.kt and README.md).
package com.google.android.gms.ads

class AdRequest private constructor() {
    class Builder {
        fun build(): AdRequest = AdRequest()
    }
}
