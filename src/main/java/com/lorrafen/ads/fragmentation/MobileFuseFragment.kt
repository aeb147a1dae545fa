/*
 * Wires the MobileFuse network into the base adapter by supplying two shared function objects, one
 * for consent and one for test mode, and applies global MobileFuse video and interstitial settings
 * when constructed.
 */
package com.lorrafen.ads.fragmentation

import android.content.Context
import androidx.annotation.Keep
import com.lorrafen.ads.AdNetwork
import com.mobilefuse.sdk.MobileFuseSettings
import com.mobilefuse.sdk.video.ClickthroughBehaviour
import pf.ConsentInfo

/**
 * A fragment for MobileFuse network adapter injecting.
 */
@Suppress("unused")
@Keep
internal class MobileFuseFragment(context: Context) : BaseAdNetworkFragment(AdNetwork.MOBILEFUSE, context) {

    override val iabConsentConsumer: (ConsentInfo) -> Unit = PrivacyConsentConsumer

    override val enableTesting: (Boolean) -> Unit = TestModeSetter

    /**
     * These settings are process-wide and are applied again on each construction.
     */
    init {
        MobileFuseSettings.setVideoClickthroughBehaviour(ClickthroughBehaviour.CTA_ONLY)
        MobileFuseSettings.setMaxInterstitialCloseButtonDelayInSeconds(5f)
    }

}
