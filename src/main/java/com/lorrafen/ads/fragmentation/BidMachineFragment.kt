/*
 * Adapts BidMachine: testing switches both logging and test mode, and IAB consent sets the
 * non-personalized flag only where CCPA applies.
 */
package com.lorrafen.ads.fragmentation

import android.content.Context
import androidx.annotation.Keep
import com.lorrafen.ads.AdNetwork
import consent4.ConsentInfo
import io.bidmachine.BidMachine

@Keep
internal class BidMachineFragment(
    context: Context
) : BaseAdNetworkFragment(AdNetwork.BidMachine, context) {

    override val enableTesting: ((Boolean) -> Unit) = { enabled ->
        BidMachine.setLoggingEnabled(enabled)
        BidMachine.setTestMode(enabled)
    }

    override val iabConsentConsumerInner: ((ConsentInfo) -> Unit) = { consent ->
        onIabConsentInner(this, consent)
    }

    private fun onIabConsentInner(fragment: BidMachineFragment, consent: ConsentInfo) {
        // Outside CCPA no SDK call is made, leaving any earlier setting in place.
        if (consent.isCcpaApplicable) {
            val isPersonalized = fragment.isPersonalized(consent)
            BidMachine.setNonPersonalized(!isPersonalized)
        }
    }
}
