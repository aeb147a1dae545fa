/*
 * Adapts an AdConfig to the AdComponents interface by forwarding each component getter to the
 * matching member of adConfig.dependencies.
 */
package lanvitec.deps

import ads.AdComponents
import ads.analytics.AdTypeEventSource
import ads.config.AdConfig
import ads.provider.AdProviderBase
import ads.settings.AdSettings
import analytics2.AnalyticsManager
import app.analytics.listener.AnalyticsEventListener
import app.utils.Clock

/**
 * Exposes the components held by the dependencies of [AdConfig].
 */
internal class LanviTecDependencies(
    private val adProvider: AdProviderBase<*>,
    private val adConfig: AdConfig
) : AdComponents {

    /**
     * No value is cached: every access, here and in the getters below, reads adConfig.dependencies
     * again, so callers always see its current contents.
     */
    override val config: AdSettings
        get() = adConfig.dependencies.config

    override val eventSender: AnalyticsEventListener
        get() = adConfig.dependencies.eventSender

    override val timeProvider: Clock
        get() = adConfig.dependencies.timeProvider

    override val analyticsTracker: AnalyticsManager
        get() = adConfig.dependencies.analyticsTracker

    override val logger: AdTypeEventSource
        get() = adConfig.dependencies.logger

}
