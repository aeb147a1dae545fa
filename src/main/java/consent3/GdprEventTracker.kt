/*
 * Reports GDPR consent actions as analytics events. Each method opens an AnalyticsEvent builder
 * and hands it to the consent listener's onEvent first, so the listener sees the builder before
 * any action values are added. The method then adds those values, builds the event and sends it
 * through the EventConsumer. The base class receives the same two collaborators.
 */
package consent3

import analytics2.EventConsumer
import com.lorrafen.analytics.event.AnalyticsEvent
import consent.CompositeConsentListener
import gdpr.BaseGdprEventTracker

internal class GdprEventTracker(
    private val consentInfoProvider: CompositeConsentListener,
    private val analytics: EventConsumer,
) : BaseGdprEventTracker(
    consentInfoProvider = consentInfoProvider,
    analytics = analytics,
), GdprEvents {

    override fun acceptAds() {
        AnalyticsEvent.Builder("gdpr_ads_action", false, false)
            .also(consentInfoProvider::onEvent)
            .put("accept", "action")
            .build()
            .send(analytics)
    }

    /**
     * Sends exactly the same event name and action value as acceptAds.
     */
    override fun acceptAdsAgain() {
        AnalyticsEvent.Builder("gdpr_ads_action", false, false)
            .also(consentInfoProvider::onEvent)
            .put("accept", "action")
            .build()
            .send(analytics)
    }

    override fun acceptTerms() {
        AnalyticsEvent.Builder("gdpr_terms_accepted", false, false)
            .also(consentInfoProvider::onEvent)
            .build()
            .send(analytics)
    }

    override fun rejectAds() {
        AnalyticsEvent.Builder("gdpr_ads_action", false, false)
            .also(consentInfoProvider::onEvent)
            .put("reject", "action")
            .build()
            .send(analytics)
    }

    /**
     * A null old value becomes the string "null" through toString, so a change from mixed to
     * all-selected sends "null" and "true".
     */
    override fun trackAllToggled(old: Boolean?, new: Boolean) {
        AnalyticsEvent.Builder("gdpr_ads_preferences_select_all", false, false)
            .also(consentInfoProvider::onEvent)
            .put(old.toString(), "from")
            .put(new.toString(), "to")
            .build()
            .send(analytics)
    }
}
