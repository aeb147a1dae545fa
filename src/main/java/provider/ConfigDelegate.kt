/*
 * Implements AdComponents by re-reading each of its five properties from services.components on
 * every access rather than copying them, so the delegate always reflects the components object
 * that services currently holds.
 */
package provider

import ads.analytics.AdTypeEventSource
import analytics2.AnalyticsManager
import app.analytics2.AdEventLogger
import app.utils.Clock
import components.AdComponents
import config.AdConfig
import holder.ConfigHolder
import services.AdServices

class ConfigDelegate(
    val configHolder: ConfigHolder,
    val services: AdServices,
) : AdComponents {

    override val config: AdConfig
        get() = services.components.config
    override val analytics: AdEventLogger
        get() = services.components.analytics
    override val user: AnalyticsManager
        get() = services.components.user
    override val clock: Clock
        get() = services.components.clock
    override val eventSource: AdTypeEventSource
        get() = services.components.eventSource
}
