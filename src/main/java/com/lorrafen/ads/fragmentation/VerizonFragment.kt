/*
 * Adapts consent for the Verizon network, the reverse of the boolean-only adapters. Each c_2 value
 * becomes one DataPrivacy whose GDPR scope, GDPR consent and CCPA privacy come from its e(), c()
 * and d() results. No boolean consumer is offered.
 */
package com.lorrafen.ads.fragmentation

import androidx.annotation.Keep

import com.verizon.ads.DataPrivacy
import com.verizon.ads.VASAds

import com.lorrafen.ads.AdNetwork

import o2.a_2

import t7.c_2

@Keep
internal class VerizonFragment : a_2 {

    override val adNetwork: AdNetwork = AdNetwork.VERIZON

    /**
     * A fresh DataPrivacy is built on every call, so each c_2 passed in replaces the three
     * settings together.
     */
    override val iabConsentConsumer: ((c_2) -> Unit) =
        { consentAds: c_2 ->
            VASAds.setDataPrivacy(
                DataPrivacy.Builder()
                    .setGdprScope(consentAds.e())
                    .setGdprConsent(consentAds.c())
                    .setCcpaPrivacy(consentAds.d())
                    .build()
            )
        }

    override val boolConsentConsumer: ((Boolean) -> Unit)? = null

}
