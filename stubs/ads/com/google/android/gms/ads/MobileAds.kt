// Stand-in for the ads SDK (com.google.android.gms:play-services-ads), which no registry here serves:
// the members the app calls, and no ad network behind them. See README.md.
package com.google.android.gms.ads

import android.content.Context

object MobileAds {
    /** The real SDK starts its ad services here; the stand-in has none to start. */
    @JvmStatic
    fun initialize(context: Context) = Unit
}
