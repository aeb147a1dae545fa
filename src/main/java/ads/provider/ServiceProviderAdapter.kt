/*
 * Implements AdComponents by forwarding each of its five accessors to services.components. The
 * components are looked up on every call, so the adapter keeps no copies of its own and always
 * reflects what services currently holds.
 */
package ads.provider

import ads.components.AdComponents

import ads.networks.ServiceProvider

import app.analytics2.AdEventLogger

import app.utils.Clock

import analytics2.AnalyticsManager

import ads.analytics.AdTypeEventSource

import ads.config.AdConfig

import ads.services.AdServices

class ServiceProviderAdapter(
    private val provider: ServiceProvider,
    private val services: AdServices,
) : AdComponents {

    override fun adConfig(): AdConfig {
        return services.components.adConfig()
    }

    override fun adEventLogger(): AdEventLogger {
        return services.components.adEventLogger()
    }

    override fun clock(): Clock {
        return services.components.clock()
    }

    override fun analytics(): AnalyticsManager {
        return services.components.analytics()
    }

    override fun adTypeEventSource(): AdTypeEventSource {
        return services.components.adTypeEventSource()
    }
}
