package app.metrics

import analytics2.MlAnalytics
import android.content.Context
import app.lifecycle.Lifecycles
import app.utils.SingletonHolder
import config.trigger.ProductMetricsTriggerManager
import config2.Config
import config2.ConfigProvider

/**
 * Property initializers run in order, so state must be declared before processor, which receives
 * it as metricsStore.
 */
class Component(context: Context) : ComponentApi {
    private val lifecycles = Lifecycles.appLifecycle.instance
    private val sessionTracker = lifecycles.sessionTracker
    private val analytics = MlAnalytics.FACTORY.instance
    private val sessionHolder = lifecycles.sessionHolder

    override val state: MetricsRepository = MetricsRepository(
        context = context,
        sessionTracker = sessionTracker,
        sessionHolder = sessionHolder
    )
    /**
     * This cast fails at startup if the Config instance is not a ConfigProvider.
     */
    override val processor: ProductMetricsTriggerManager =
        ProductMetricsTriggerManager(
            appContext = context,
            configProvider = Config.CREATOR.instance as ConfigProvider,
            sessionTracker = sessionTracker,
            sessionHolder = sessionHolder,
            dayTracker = lifecycles.dayTracker,
            timeHolder = lifecycles.timeTracker,
            metricsStore = state,
            analytics = analytics
        )

    companion object {
        // Process-wide single instance built from the first Context passed in.
        val CREATOR = Holder(::Component)

        /** The instance the plug-in reads; built at app start through [CREATOR]. */
        val instance: ComponentApi get() = CREATOR.requireValue()
    }

    class Holder(creator: (Context) -> ComponentApi) :
        SingletonHolder<ComponentApi, Context>(creator)
}
