/*
 * Exposes the shared ad components held by an AdConfig through the AdComponents interface. Each
 * property is a getter that reads from components.adComponents on every access instead of storing
 * its own copy.
 */
package app.components2

import adapter.applovin.ApplovinBannerPlacement
import ads.analytics.AdTypeEventSource
import analytics2.AnalyticsManager
import app.analytics2.AdEventLogger
import app.utils.Clock
import components.AdComponents
import config.AdConfig
import settings.AdConfigSource

internal class ComponentProvider(
    private val settings: ApplovinBannerPlacement,
    private val components: AdConfig
) : AdComponents {
    
    /**
     * Because there is no backing field, each read reflects whatever components.adComponents holds
     * at that moment.
     */
    override val adConfig: AdConfigSource
        get() = components.adComponents.adConfig
        
    override val adEventLogger: AdEventLogger
        get() = components.adComponents.adEventLogger
        
    override val clock: Clock
        get() = components.adComponents.clock
        
    override val analyticsManager: AnalyticsManager
        get() = components.adComponents.analyticsManager
        
    override val adTypeEventSource: AdTypeEventSource
        get() = components.adComponents.adTypeEventSource
}
