/*
 * Implements DependencyProvider by reading each value from the analytics component's dependencies
 * at call time, with no caching. getEventConsumer yields the AdConfig, getParams the
 * AdEventLogger, getClock the Clock and getDispatcher the AnalyticsManager.
 */
package ads.services

import ads.components.AnalyticsComponent
import ads.config.AdConfig
import ads.provider2.DependencyProvider
import ads.scope.ServiceScope
import analytics2.AnalyticsManager
import app.analytics2.AdEventLogger
import app.utils.Clock

class DelegatingServiceProvider(
    private val scope: ServiceScope,
    private val services: AnalyticsComponent,
) : DependencyProvider {
    override fun getEventConsumer(): AdConfig {
        return services.dependencies.adConfig
    }

    override fun getParams(): AdEventLogger {
        return services.dependencies.eventLogger
    }

    override fun getClock(): Clock {
        return services.dependencies.clock
    }

    override fun getDispatcher(): AnalyticsManager {
        return services.dependencies.analyticsManager
    }
}
