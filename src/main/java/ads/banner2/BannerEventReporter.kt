/*
 * Turns impression, click, misclick and revenue callbacks for one shown banner into analytics
 * events sent to the sink from the DI components. Every event carries the impression data through
 * the impression logger, the common params, the banner settings, the placement and the configured
 * place. onImpression stores its time, and the first click measures from it. Each click then
 * stores its own time, so later clicks measure from the previous click. Impressions and clicks are
 * also forwarded to the ad event consumer as banner events, while revenue is reported only when
 * enabled.
 */
package ads.banner2

import android.os.Bundle
import app.analytics.listener.AnalyticsEventListener
import ads.banner.BannerLoaderConfig
import ads.banner.PlacementProvider
import adcomponents.AdComponents
import analytics2.AnalyticsManager
import app.analytics2.AdEventLogger
import app.utils.Clock
import bannerinfo.BannerInfo
import com.lorrafen.ads.getSdkName
import com.lorrafen.ads.AdType
import com.lorrafen.analytics.event.AnalyticsEvent
import config.AdConfig
import impression.ImpressionInfo as BannerImpressionData
import kotlin.math.roundToLong
import revenue.RevenueEvent as CCProtectionEvent
import tracking.RevenueEvent as RevenueEvents
import timing.TimeDiffs
import timing.TimeStep

/**
 * Banner ad events analytics.
 */
internal class BannerEventReporter(
    private val impressionData: BannerImpressionData,
    private val position: BannerLoaderConfig,
    private val revenueEnabled: Boolean,
    loadParams: PlacementProvider,
    di: AdComponents
) : BannerEventListener {

    private val clock: Clock = di.clock
    private val sink: AnalyticsManager = di.sink
    private val commonParams: AnalyticsEventListener = di.commonParams
    private val impressionParams: AdEventLogger = di.impressionParams
    private val adEventConsumer: AdConfig = di.adEventConsumer

    private val placement: String = loadParams.placement
    private val bannerInfo: BannerInfo = loadParams.getSettings()

    /**
     * Stays zero until onImpression runs, so a click before any impression measures from zero.
     */
    private var impressionTime = 0L
    /**
     * Null until the first click; after that, click gaps start from the previous click instead of
     * the impression.
     */
    private var lastClickTime: Long? = null

    override fun onImpression() {
        impressionTime = clock.now()
        AnalyticsEvent.AnalyticsEventBuilder("ad_banner_impression", false, false).also { builder ->
            impressionParams.logEvent(builder, impressionData)
            commonParams.onEvent(builder)
            bannerInfo.onEvent(builder)
            builder.putString(position.place, "place")
            builder.putString(placement, "placement")
            // time_1s runs from ready time to now; time_request_1s runs from load time to ready
            // time, both in one-second steps.
            builder.putString(
                TimeDiffs.formatDiff(impressionData.readyTimeMillis, clock.now(), TimeStep.STEP_1S),
                "time_1s"
            )
            builder.putString(
                TimeDiffs.formatDiff(impressionData.loadTimeMillis, impressionData.readyTimeMillis, TimeStep.STEP_1S),
                "time_request_1s"
            )
            builder.build().send(sink)

            adEventConsumer.onImpression(AdType.BANNER, impressionData)
        }
    }

    override fun onClick(issue: BannerClickIssue, clickTime: String?) {
        AnalyticsEvent.AnalyticsEventBuilder("ad_banner_click", false, false).also { builder ->
            impressionParams.logEvent(builder, impressionData)
            commonParams.onEvent(builder)
            bannerInfo.onEvent(builder)
            builder.putInt(issue.issue, "issue")
            builder.putString(placement, "placement")
            builder.putString(position.place, "place")
            val elapsedTime = clock.now()
            // A clickTime string supplied by the caller takes precedence; otherwise the gap since
            // the last click is used, or since the impression for the first click.
            builder.putString(
                clickTime ?: TimeDiffs.formatDiff(
                    lastClickTime ?: impressionTime,
                    elapsedTime,
                    TimeStep.STEP_1S
                ),
                "time_1s"
            )
            // Updated even when clickTime was supplied, so the next computed gap starts from this
            // click.
            lastClickTime = elapsedTime

            builder.build().send(sink)

            // Sent only after the analytics event, matching the order in onImpression.
            adEventConsumer.onClick(AdType.BANNER, impressionData)
        }
    }

    override fun onMisclick(time: Long) {
        AnalyticsEvent.AnalyticsEventBuilder("ad_banner_misclick", false, false).also { builder ->
            impressionParams.logEvent(builder, impressionData)
            commonParams.onEvent(builder)
            bannerInfo.onEvent(builder)
            builder.putString(placement, "placement")
            builder.putString(position.place, "place")
            // Divides by 1000 and rounds to the nearest whole number, so 1499 gives 1 and 1500
            // gives 2. Unlike the other events, this value is stored as a number rather than a
            // formatted string.
            val timeIn1s = time / 1000.0
            builder.putLong(timeIn1s.roundToLong(), "time_1s")
            builder.build().send(sink)
        }
    }

    override fun onRevenue() {
        // When revenue is disabled, nothing is sent, not even an analytics event.
        if (!revenueEnabled) return

        // paidUsd is divided by 1000 for the revenue amount, so 2500 becomes 2.5 USD.
        CCProtectionEvent(
            type = RevenueEvents.Type.REAL_TIME_REVENUE,
            token = "adjust_revenue_token",
            callbackParams = Bundle(),
            revenue = impressionData.paidUsd / 1_000.0,
            currency = "USD",
            networkName = impressionData.network.networkName,
            adUnitId = impressionData.networkInstanceId,
            placement = placement,
            adFormat = impressionParams.getAdController().getSdkName()
        ).also { sink.trackRealTimeRevenue(it) }
    }
}
