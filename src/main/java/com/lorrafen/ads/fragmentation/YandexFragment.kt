/*
 * Sets up the Yandex network on the shared base fragment. Constructing it turns off Yandex Metrica
 * location tracking and statistics sending for the given context. A boolean consent is then passed
 * to MobileAds, and the ConsentRegion argument is ignored.
 */
package com.lorrafen.ads.fragmentation

import android.content.Context

import androidx.annotation.Keep

import app.consent.ConsentRegion

import com.lorrafen.ads.AdNetwork
import com.yandex.metrica.YandexMetrica
import com.yandex.mobile.ads.common.MobileAds

@Keep
internal class YandexFragment(context: Context) : BaseAdNetworkFragment(context) {

    init {
        YandexMetrica.setLocationTracking(context, false)
        YandexMetrica.setStatisticsSending(context, false)
    }

    override val adNetwork: AdNetwork = AdNetwork.YANDEX

    override val boolConsentConsumer: ((Boolean, ConsentRegion) -> Unit) = { userConsent: Boolean, _ ->
        MobileAds.setUserConsent(userConsent)
    }

}
