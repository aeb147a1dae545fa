/*
 * Implements BaseDependencyProvider by handing each of its four getters to component.dependencies.
 * The objects returned therefore come from the analytics component and are not built here. This
 * class keeps no copy of them, so each call asks the component again.
 */
package dependency

import adconfig.AdConfig
import app.analytics2.AdEventLogger
import di.AnalyticsComponent
import config.AnalyticsConfig
import analytics2.AnalyticsManager
import provider.BaseDependencyProvider
import app.utils.Clock

class DependencyProvider(val settings: AnalyticsConfig, val component: AnalyticsComponent) :
    BaseDependencyProvider {
    override fun getEventConsumer(): AdConfig = component.dependencies.getEventConsumer()
    override fun getParams(): AdEventLogger = component.dependencies.getParams()
    override fun getClock(): Clock = component.dependencies.getClock()
    override fun getDispatcher(): AnalyticsManager = component.dependencies.getDispatcher()
}
