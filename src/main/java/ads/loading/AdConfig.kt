/*
 * Adapts an AdComponentsFactory to the AdComponents interface by forwarding each getter to the
 * matching property of the delegate. Each getter reads the delegate property on every call rather
 * than storing its own copy.
 */
package ads.loading

import ads.analytics.AdTypeEventSource
import analytics2.AnalyticsManager
import app.analytics2.AdEventLogger
import app.utils.Clock
import sessioninfo.SessionInfo
import store.Store
import components.AdComponents
import components.AdComponentsFactory
import time.TimeProvider

internal class AdConfig(
    private val delegate: AdComponentsFactory,
    private val settings: Store,
    private val clock: TimeProvider
) : AdComponents {

    override fun getSessionInfo(): SessionInfo {
        return delegate.sessionInfo
    }

    override fun getAnalytics(): AdEventLogger {
        return delegate.adEventLogger
    }

    /**
     * Returns the delegate's Clock, not the TimeProvider passed to this class's constructor.
     */
    override fun getHost(): Clock {
        return delegate.clock
    }

    override fun getLogger(): AnalyticsManager {
        return delegate.analyticsManager
    }

    override fun getMetrics(): AdTypeEventSource {
        return delegate.metricsSource
    }
}
