/*
 * Writes a region's boolean consent into Unity Ads metadata and toggles Unity debug mode for
 * testing. It overrides boolConsentConsumer, which receives the consent already reduced to a
 * Boolean together with its ConsentRegion, instead of the IAB ConsentInfo.
 */
package com.lorrafen.ads.fragmentation

import adslog.AdsLog
import android.content.Context
import androidx.annotation.Keep
import app.consent.ConsentRegion
import com.lorrafen.ads.AdNetwork
import com.unity3d.ads.UnityAds
import com.unity3d.ads.metadata.MetaData

@Keep
internal class UnityFragment(
    context: Context
) : BaseAdNetworkFragment(adNetwork = AdNetwork.Unity, context = context) {
    override val boolConsentConsumer: (Boolean, ConsentRegion) -> Unit = { consent, region ->
        context.applyRegionConsent(consent, region)
    }
    override val enableTesting: ((Boolean) -> Unit) = { UnityAds.setDebugMode(it) }

    private fun Context.applyRegionConsent(consent: Boolean, region: ConsentRegion) {
        val m = MetaData(this)
        when (region) {
            ConsentRegion.COPPA -> {
                // For COPPA the flag is inverted: consent=false sets user.nonbehavioral to true.
                m["user.nonbehavioral"] = !consent
                debugLog { "metaData[user.nonbehavioral] = ${!consent}}" }
            }
            else -> {
                m["gdpr.consent"] = consent
                m["privacy.consent"] = consent
                debugLog { "metaData[gdpr.consent] = $consent\n    metaData[privacy.consent] = $consent" }
            }
        }
        // Values placed on m reach the SDK only through commit(), so it must stay after both
        // branches.
        m.commit()
    }

    private inline fun debugLog(crossinline message: () -> String) {
        AdsLog.fine { "$adNetwork ${message()}" }
    }
}
