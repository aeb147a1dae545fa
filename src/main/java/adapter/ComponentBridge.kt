/*
 * Exposes the provider inside delegate as a DependencyProvider: each property getter and getParams
 * read delegate.provider at call time, so nothing is cached in the bridge.
 */
package adapter

import ac.ComponentContext
import j7.AdConfig
import app.utils.Clock
import ads.provider2.DependencyProvider
import app.analytics2.AdEventLogger
import x6.AnalyticsComponent
import analytics2.AnalyticsManager

class ComponentBridge(
    val context: ComponentContext,
    val delegate: AnalyticsComponent,
) : DependencyProvider {
    override val eventConsumer: AdConfig get() = delegate.provider.eventConsumer
    override fun getParams(): AdEventLogger = delegate.provider.getParams()
    override val clock: Clock get() = delegate.provider.clock
    override val dispatcher: AnalyticsManager get() = delegate.provider.dispatcher
}
