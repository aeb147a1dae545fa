/*
 * Satisfies AdComponents by forwarding each accessor to the component held in appComponents, so
 * callers reach these shared services through one interface.
 */
package app.services

import ads.analytics.AdTypeEventSource
import adconfig.AdConfig
import analytics2.AnalyticsManager
import app.analytics2.AdEventLogger
import app.utils.Clock
import components.AdComponents
import holder.ComponentHolder
import localservices.LocalServices

class ServicesDelegate(
    val localServices: LocalServices,
    val appComponents: ComponentHolder
) : AdComponents {

    /**
     * The holder's component is read on every call rather than cached, so each lookup sees
     * whatever component the holder exposes at that moment.
     */
    override fun adConfig(): AdConfig = appComponents.component.getProcessor()

    override fun adEventLogger(): AdEventLogger = appComponents.component.getState()

    override fun clock(): Clock = appComponents.component.getClock()

    override fun analyticsManager(): AnalyticsManager = appComponents.component.getAnalyticsManager()

    override fun adTypeEventSource(): AdTypeEventSource =
        appComponents.component.getAdTypeEventSource()
}
