/*
 * Turns interstitial lifecycle callbacks for one impression into analytics events. Most handlers
 * create a named event builder, let eventLogger add shared fields for ad, add the placement and
 * elapsed times in one-second steps, and then track the built event on eventSink. Display and open
 * also notify adEvents of an impression or a click. The mutable state is ad and startTime.
 * onDisplayed sets startTime, and the open, close and force-close handlers read it, so they expect
 * onDisplayed to have run first.
 */
package ads.interstitial

import app.analytics2.AdEventLogger
import analytics2.AnalyticsManager
import android.os.Bundle
import com.lorrafen.ads.getSdkName
import com.lorrafen.ads.AdType
import com.lorrafen.analytics.event.AnalyticsEvent
import config.AdConfig
import delay.DelayTracker
import app.di.Dependencies
import impression.ImpressionInfo
import revenue.RevenueEvent
import timing.TimeStep
import timing.timeBetween
import app.utils.Clock

class InterstitialEventLogger(
    var ad: ImpressionInfo,
    private val revenueTrackingEnabled: Boolean,
    di: Dependencies
) : InterstitialEvents {

    private val clock: Clock = di.networkClient
    private val eventSink: AnalyticsManager = di.clock
    private val eventLogger: AdEventLogger = di.settings
    private val adEvents: AdConfig = di.firstPartyEventConsumer
    private val delayTracker: DelayTracker = di.scheduler

    /**
     * Stays 0 until onDisplayed runs, so a click or close reported earlier measures its time from
     * 0 rather than from display.
     */
    private var startTime = 0L

    override fun onDisplayed(placement: String) {
        // Stored so that later open, close and force-close events measure from this display
        // moment.
        startTime = clock.now()
        val builder = AnalyticsEvent.AnalyticsEventBuilder("ad_interstitial_impression", false, false)
        eventLogger.logEvent(builder, ad)
        builder.addParam(placement, "placement")
        builder.addParam(
            timeBetween(ad.readyTimeMillis, startTime, TimeStep.STEP_1S),
            "time_1s"
        )
        // The request-to-ready span comes only from the impression's own timestamps, not from the
        // clock.
        builder.addParam(
            timeBetween(ad.loadTimeMillis, ad.readyTimeMillis, TimeStep.STEP_1S),
            "time_request_1s"
        )
        // The delay is read from the shared tracker at the moment the event is built.
        builder.addParam(delayTracker.delay(), "inter_delay")

        builder.build().track(eventSink)
        adEvents.onImpression(AdType.INTERSTITIAL, ad)
    }

    override fun onNotDisplayed(placement: String) {
        val builder = AnalyticsEvent.AnalyticsEventBuilder("ad_interstitial_viewFailed", false, false)
        eventLogger.logEvent(builder, ad)
        builder.addParam(placement, "placement")
        // Measured from ready time, since the ad never displayed and startTime may still be 0.
        builder.addParam(
            timeBetween(ad.readyTimeMillis, clock.now(), TimeStep.STEP_1S),
            "time_1s"
        )
        builder.addParam(delayTracker.delay(), "inter_delay")
        builder.build().track(eventSink)
    }

    override fun onOpened(placement: String) {
        val builder = AnalyticsEvent.AnalyticsEventBuilder("ad_interstitial_click", false, false)
        eventLogger.logEvent(builder, ad)
        builder.addParam(placement, "placement")
        builder.addParam(
            timeBetween(startTime, clock.now(), TimeStep.STEP_1S),
            "time_1s"
        )
        builder.addParam(delayTracker.delay(), "inter_delay")

        builder.build().track(eventSink)
        adEvents.onClick(AdType.INTERSTITIAL, ad)
    }

    override fun onClosed(placement: String) {
        val builder = AnalyticsEvent.AnalyticsEventBuilder("ad_interstitial_closed", false, false)
        eventLogger.logEvent(builder, ad)
        builder.addParam(placement, "placement")
        builder.addParam(
            timeBetween(startTime, clock.now(), TimeStep.STEP_1S),
            "time_1s"
        )
        builder.addParam(delayTracker.delay(), "inter_delay")
        builder.build().track(eventSink)
    }

    override fun onFailedToOpen(issue: String) {
        val builder = AnalyticsEvent.AnalyticsEventBuilder(
            "ad_interstitial_statefix", false, false
        )
        // Passes null so no per-impression fields are added; the network name is added explicitly
        // instead.
        eventLogger.logEvent(builder, null)
        builder.addParam(ad.network.networkName, "networkName")
        builder.addParam(issue, "issue")
        builder.build().track(eventSink)
    }

    override fun onRevenueEvent(placement: String) {
        // Nothing is sent when revenue tracking was disabled at construction.
        if (!revenueTrackingEnabled) return

        // revenue divides paidUsd by 1000, so 2.5 becomes 0.0025 USD. callbackParams starts as an
        // empty Bundle, and adFormat comes from the controller's SDK name.
        val event = RevenueEvent(
            type = tracking.RevenueEvent.Type.REAL_TIME_REVENUE,
            token = "adjust_revenue_token",
            callbackParams = Bundle(),
            revenue = ad.paidUsd / 1000.0,
            currency = "USD",
            networkName = ad.network.networkName,
            adUnitId = ad.networkInstanceId,
            placement = placement,
            adFormat = eventLogger.getAdController().getSdkName(),
        )
        eventSink.trackRealTimeRevenue(event)
    }

    /**
     * Carries no placement; time_1s is the time from ready until now.
     */
    override fun onAdExpired() {
        val builder = AnalyticsEvent.AnalyticsEventBuilder(
            "ad_interstitial_expired", false, false
        )
        eventLogger.logEvent(builder, ad)
        builder.addParam(
            timeBetween(ad.readyTimeMillis, clock.now(), TimeStep.STEP_1S),
            "time_1s"
        )
        builder.build().track(eventSink)
    }

    /**
     * Unlike onClosed, the force-close events omit inter_delay and do not notify adEvents.
     */
    override fun onForcedCloseShown(placement: String) {
        val builder = AnalyticsEvent.AnalyticsEventBuilder("ad_interstitial_force_close_shown", false, false)
        eventLogger.logEvent(builder, ad)
        builder.addParam(placement, "placement")
        builder.addParam(
            timeBetween(startTime, clock.now(), TimeStep.STEP_1S),
            "time_1s"
        )

        builder.build().track(eventSink)
    }

    override fun onForceClosed(placement: String) {
        val builder = AnalyticsEvent.AnalyticsEventBuilder("ad_interstitial_force_close", false, false)
        eventLogger.logEvent(builder, ad)
        builder.addParam(placement, "placement")
        builder.addParam(
            timeBetween(startTime, clock.now(), TimeStep.STEP_1S),
            "time_1s"
        )
        builder.build().track(eventSink)
    }
}
