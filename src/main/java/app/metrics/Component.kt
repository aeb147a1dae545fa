/*
 * Builds the metrics component from the app lifecycle's session info and session namespace. A
 * MetricsRepository is built over both. It is then handed as metricStorage to the
 * ConfigUpdateTriggerManagerImpl, along with config, analytics, and day and time trackers. The
 * same session objects reach both parts, so the store and the processor track the same session.
 * The companion's Holder builds the instance from a Context, and instance reads it back through
 * CREATOR.
 */
package app.metrics

import analytics2.MlAnalytics
import android.content.Context
import day.DayTrackerImpl
import lifecycle.AppLifecycle
import time.TimeTrackerImpl
import app.utils.SingletonHolder
import config.trigger.ProductMetricsTriggerManager
import io.ConfigUpdateTriggerManagerImpl
import config.Config

class Component(context: Context) : ComponentApi {
    private val lifecycles = AppLifecycle.getInstance()
    private val sessionTracker = lifecycles.getSessionInfo()
    private val analytics = MlAnalytics.FACTORY.requireValue()
    private val sessionHolder = lifecycles.getSessionNs()

    override val state: MetricsRepository = MetricsRepository(
        context = context,
        sessionTracker = sessionTracker,
        sessionRelayTracker = sessionHolder
    )
    override val processor: ProductMetricsTriggerManager =
        ConfigUpdateTriggerManagerImpl(
            context = context,
            configRepository = Config.requireValue(),
            sessionTracker = sessionTracker,
            sessionManager = sessionHolder,
            dayTracker = DayTrackerImpl(context, sessionTracker.sessionStateFlow().value),
            timeTracker = TimeTrackerImpl(context, sessionHolder),
            metricStorage = state,
            settings = analytics
        )

    companion object {
        // The constructor reference lets the holder build the single instance once it is given a
        // Context.
        val CREATOR = Holder(::Component)

        /** The instance the plug-in reads; built at app start through [CREATOR]. */
        val instance: ComponentApi get() = CREATOR.requireValue()
    }

    class Holder(creator: (Context) -> ComponentApi) :
        SingletonHolder<ComponentApi, Context>(creator)
}
