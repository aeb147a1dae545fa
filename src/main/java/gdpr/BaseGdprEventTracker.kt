/*
 * Builds two GDPR analytics events, link taps and select-all changes. Each event is first filled
 * by the consent info listener, then given its own parameters, then built and sent to the event
 * consumer.
 */
package gdpr

import analytics2.EventConsumer
import app.analytics.listener.AnalyticsEventListener
import com.lorrafen.analytics.event.AnalyticsEvent

/**
 * Base of the GDPR screens' event trackers: [consentInfoProvider] fills each event with the consent
 * parameters before it is sent to [analytics]. A link tapped in a consent text is sent with its url
 * and the screen it was on.
 */
internal abstract class BaseGdprEventTracker(
    private val consentInfoProvider: AnalyticsEventListener,
    private val analytics: EventConsumer,
) : BaseGdprEvents {

    override fun logLinkClicked(url: String, source: String) {
        AnalyticsEvent.Builder("gdpr_link_clicked", false, false)
            .also(consentInfoProvider::onEvent)
            .put(url, "url")
            .put(source, "source")
            .build()
            .send(analytics)
    }

    /**
     * A null old value is written as the string "null", so switching a mixed selection on sends
     * "from" as "null" and "to" as "true".
     */
    override fun logSelectAllChanged(old: Boolean?, new: Boolean) {
        AnalyticsEvent.Builder("gdpr_partners_select_all", false, false)
            .also(consentInfoProvider::onEvent)
            .put(old.toString(), "from")
            .put(new.toString(), "to")
            .build()
            .send(analytics)
    }
}
