/*
 * Turns one boolean consent decision and a consent region into Chartboost data-use consent
 * objects. The base class gets the consumer through boolConsentConsumer, which passes the
 * constructor's context to the companion's applyBoolConsent. All three consent objects are built
 * from the same flag up front. Only the ones matching the region reach
 * Chartboost.addDataUseConsent, and every branch logs what it sent.
 */
package com.lorrafen.ads.fragmentation

import android.content.Context
import androidx.annotation.Keep
import com.chartboost.sdk.Chartboost
import com.chartboost.sdk.privacy.model.CCPA
import com.chartboost.sdk.privacy.model.GDPR
import com.chartboost.sdk.privacy.model.LGPD
import com.lorrafen.ads.AdNetwork
import app.consent.ConsentRegion
import logging.ConsentLog

@Keep
internal class ChartBoostFragment(context: Context) :
    BaseAdNetworkFragment(AdNetwork.ChartBoost, context) {

    override val boolConsentConsumer: (Boolean, ConsentRegion) -> Unit =
        { consented: Boolean, region: ConsentRegion ->
            applyBoolConsent(context, this, consented, region)
        }

    companion object {

        private fun applyBoolConsent(
            context: Context,
            fragment: ChartBoostFragment,
            consented: Boolean,
            region: ConsentRegion
        ) {
            // A true flag maps to BEHAVIORAL and false to NON_BEHAVIORAL; for example,
            // consented=false yields a NON_BEHAVIORAL GDPR object.
            val gdpr =
                GDPR(if (consented) GDPR.GDPR_CONSENT.BEHAVIORAL else GDPR.GDPR_CONSENT.NON_BEHAVIORAL)
            val ccpa =
                CCPA(if (consented) CCPA.CCPA_CONSENT.OPT_IN_SALE else CCPA.CCPA_CONSENT.OPT_OUT_SALE)
            val lgpd = LGPD(consented)

            when (region) {
                ConsentRegion.GDPR -> {
                    Chartboost.addDataUseConsent(context, gdpr)
                    ConsentLog.fine {
                        "${fragment.adNetwork} setPrivacy: addDataUseConsent(GDPR ${gdpr.consent})"
                    }
                }
                ConsentRegion.CCPA -> {
                    // The CCPA region sends the GDPR object as well as the CCPA one, so a CCPA
                    // user who refused gets both NON_BEHAVIORAL and OPT_OUT_SALE.
                    Chartboost.addDataUseConsent(context, gdpr)
                    Chartboost.addDataUseConsent(context, ccpa)
                    ConsentLog.fine {
                        "${fragment.adNetwork} setPrivacy: addDataUseConsent(GDPR ${gdpr.consent}), addDataUseConsent(CCPA ${ccpa.consent})"
                    }
                }
                ConsentRegion.LGPD -> {
                    // LGPD takes the raw boolean with no enum mapping.
                    Chartboost.addDataUseConsent(context, lgpd)
                    ConsentLog.fine {
                        "${fragment.adNetwork} setPrivacy: addDataUseConsent(LGPD ${lgpd.consent})"
                    }
                }
                else -> {
                    // Any other region makes no SDK call and only logs a skip.
                    ConsentLog.fine {
                        "${fragment.adNetwork} setPrivacy: SKIP..."
                    }
                }
            }
        }
    }
}
