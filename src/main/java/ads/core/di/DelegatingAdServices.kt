/*
 * Implements DependencyProvider by forwarding each of its four getters to analyticsDeps of the
 * analytics component. The core services are stored but not read by these getters, and every call
 * builds or fetches its value from analyticsDeps again.
 */
package ads.core.di

import ads.provider2.DependencyProvider
import analytics2.AnalyticsManager
import app.analytics2.AdEventLogger
import app.utils.Clock
import adconfig.AdConfig
import core.CoreServices
import analyticsdi.AnalyticsComponent

internal class DelegatingAdServices(
    val core: CoreServices,
    val dependencies: AnalyticsComponent
) : DependencyProvider {
    override fun getEventConsumer(): AdConfig = dependencies.analyticsDeps.adConfig()

    override fun getParams(): AdEventLogger = dependencies.analyticsDeps.analyticsLogger()

    override fun getClock(): Clock = dependencies.analyticsDeps.clock()

    override fun getDispatcher(): AnalyticsManager = dependencies.analyticsDeps.analyticsManager()
}
