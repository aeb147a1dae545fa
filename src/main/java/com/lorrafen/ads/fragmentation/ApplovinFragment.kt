/*
 * Adapts AppLovin: boolean consent is turned into AppLovin privacy flags, testing switches verbose
 * logging, and consent priority depends on the mediator.
 */
package com.lorrafen.ads.fragmentation

import android.content.Context
import androidx.annotation.Keep
import com.applovin.sdk.AppLovinPrivacySettings
import com.applovin.sdk.AppLovinSdk
import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.NetworkCapabilities2 as NetworkCapabilities
import ads.consent.ConsentSource
import app.consent.ConsentRegion

@Keep
internal class ApplovinFragment(
    context: Context
) : BaseAdNetworkFragment(AdNetwork.Applovin, context) {

    override val needConsentInRoW: Boolean = true

    /**
     * Returns 1 under AppLovin MAX and 128 under LevelPlay, the same value the base class returns
     * for every mediator.
     */
    override fun determineConsentPriority(mediator: NetworkCapabilities): Int {
        return when (mediator) {
            NetworkCapabilities.ApplovinMaxCapabilities -> 1
            NetworkCapabilities.LevelPlayCapabilities -> 128
        }
    }

    /**
     * The region argument is ignored; only the boolean reaches the SDK.
     */
    override val boolConsentConsumer: ((Boolean, ConsentRegion) -> Unit) = { param, _ ->
        onBoolConsent(context, param)
    }

    private fun onBoolConsent(context: Context, personalized: Boolean) {
        AppLovinPrivacySettings.setHasUserConsent(personalized, context)
        // Do-not-sell is always the inverse of consent, so true gives consent true and do-not-sell
        // false.
        AppLovinPrivacySettings.setDoNotSell(!personalized, context)
        ConsentSource.adsConsent.fine { "$adNetwork setHasUserConsent($personalized)\n    setDoNotSell(${!personalized})" }
    }

    override val enableTesting: ((Boolean) -> Unit) = { enabled ->
        AppLovinSdk.getInstance(context).settings.setVerboseLogging(enabled)
    }
}
