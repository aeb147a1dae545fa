/*
 * Adapts consent for the myTarget network. A yes/no consent is forwarded to
 * MyTargetPrivacy.setUserConsent. The c_2 consumer is left null, so only boolean consent reaches
 * this network.
 */
package com.lorrafen.ads.fragmentation

import androidx.annotation.Keep

import com.my.target.common.MyTargetPrivacy

import com.lorrafen.ads.AdNetwork

import o2.a_2

import t7.c_2

@Keep
internal class MyTargetFragment : a_2 {

    override val adNetwork: AdNetwork = AdNetwork.MYTARGET

    override val boolConsentConsumer: ((Boolean) -> Unit) = { userConsent: Boolean ->
        MyTargetPrivacy.setUserConsent(userConsent)
    }

    override val iabConsentConsumer: ((c_2) -> Unit)? = null

}
