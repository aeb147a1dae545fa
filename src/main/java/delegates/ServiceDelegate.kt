/*
 * Implements Dependencies by forwarding each of its five properties to holder.dependencies on
 * every read, so the values follow whatever that holder currently exposes; network and storage are
 * held as plain public fields.
 */
package delegates

import analytics2.AnalyticsManager
import app.analytics2.AdEventLogger
import app.di.Dependencies
import app.utils.Clock
import config.AdConfig
import di.wiring.SessionSource
import scheduler.Scheduler
import sdk.AdSdkState
import store.Store

class ServiceDelegate(
    val network: AdSdkState,
    val storage: Store,
    val holder: SessionSource,
) : Dependencies {

    override val config: AdConfig
        get() = holder.dependencies.config
    override val analytics: AdEventLogger
        get() = holder.dependencies.analytics
    override val user: AnalyticsManager
        get() = holder.dependencies.user
    override val clock: Clock
        get() = holder.dependencies.clock
    override val scheduler: Scheduler
        get() = holder.dependencies.scheduler
}
