/*
 * Holds the revenue and A/B waterfall trackers taken from AnalyticsDependencies, plus an
 * AnalyticsConfig property whose writes are pushed outward. Assigning config runs
 * RevenueObserver.afterChange. Only when the new config differs from the old one by equals, it
 * passes the impression count to the N-impression tracker and copies the ad network list into
 * FirebaseFlags.
 */
package com.lorrafen.ads.analytics

import androidx.annotation.Keep
import com.lorrafen.ads.analytics.config.AnalyticsConfig
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import analyticsdeps.AnalyticsDependencies
import app.analytics2.AdEventLoggerImpl
import revenue.RevenueNImpressionTracker
import revenue.RevenueTracker
import ads.abtest.waterfall.AbTestWaterfallController
import flags.FirebaseFlags

internal class AdsAnalyticsControllerImpl(
    dependencies: AnalyticsDependencies
) {
    @Keep
    private val abTestWaterfallTracker: AbTestWaterfallController = dependencies.abTestWaterfallTracker

    @Keep
    private val revenueTracker: RevenueTracker = dependencies.revenueTracker

    @Keep
    private val revenueNImpressionTracker: RevenueNImpressionTracker = dependencies.revenueNImpressionTracker

    internal val adEventLogger: AdEventLoggerImpl = dependencies.adEventLogger

    /**
     * The initial value does not run afterChange, so neither the tracker nor FirebaseFlags is
     * updated until a different config is assigned.
     */
    private var config: AnalyticsConfig by RevenueObserver(dependencies.adsAnalyticsController, this)

    private class RevenueObserver(
        initialValue: AnalyticsConfig,
        private val impl: AdsAnalyticsControllerImpl
    ) : ObservableProperty<AnalyticsConfig>(initialValue) {
        override fun afterChange(property: KProperty<*>, oldValue: AnalyticsConfig, newValue: AnalyticsConfig) {
            if (oldValue != newValue) {
                updateRevenueNImpressionTracker(impl, newValue)
                updateAdNetworks(newValue)
            }
        }

        private fun updateRevenueNImpressionTracker(impl: AdsAnalyticsControllerImpl, config: AnalyticsConfig) {
            val nImpressionTracker = impl.revenueNImpressionTracker
            val nImpressions = config.nImpressions
            // updateNImpressions runs only when the count changes, but the field is assigned every
            // time. For example, 5 to 10 calls it, while 10 to 10 only reassigns 10.
            if (nImpressionTracker.nImpressions != nImpressions) {
                nImpressionTracker.updateNImpressions(nImpressions)
            }
            nImpressionTracker.nImpressions = nImpressions
        }

        private fun updateAdNetworks(newValue: AnalyticsConfig) {
            FirebaseFlags.adNetworks = newValue.adNetworks
        }
    }
}
