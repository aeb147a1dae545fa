/*
 * Builds InMobi banner and interstitial objects from a context and a numeric placement id.
 * parseToLong gives that id from text, or null for null text, text such as "12a", or a number
 * beyond Long's range.
 */
package com.ironsource.adapters.custom.levelplayinmobi

import android.content.Context

import com.inmobi.ads.InMobiBanner
import com.inmobi.ads.InMobiInterstitial
import com.inmobi.ads.listeners.InterstitialAdEventListener

/**
 * Creates the InMobi ad objects for a placement.
 */
internal object InMobiMedia {
    fun getBanner(context: Context, placementId: Long): InMobiBanner = InMobiBanner(context, placementId)

    fun getInterstitial(
        context: Context,
        placementId: Long,
        listener: InterstitialAdEventListener
    ): InMobiInterstitial = InMobiInterstitial(context, placementId, listener)
}

/**
 * Null for a missing or non-numeric placement id.
 */
internal fun parseToLong(value: String?): Long? = value?.toLongOrNull()
