/*
 * Implements app.di.Dependencies by forwarding each getter to the wrapped DefaultDependencies. It
 * also keeps the suppression config and activity tracker for callers that read them directly.
 */
package di.wiring

import app.connection.ConnectionManager
import lifecycle.ActivityTracker
import app.session.SessionTracker
import ads.suppression.Config

class SessionSource(
    connectionManager: ConnectionManager,
    activityTracker: ActivityTracker,
    sessionTracker: SessionTracker,
    suppressionConfig: Config,
    dependencies: app.di.DefaultDependencies
) : app.di.Dependencies {
    val dependencies: app.di.DefaultDependencies
    val suppressionConfig: Config
    val activityTracker: ActivityTracker

    init {
        this.dependencies = dependencies
        this.suppressionConfig = suppressionConfig
        this.activityTracker = activityTracker
    }

    override fun getFirstPartyEventConsumer(): eventconsumer.FirstPartyEventConsumer {
        return dependencies.firstPartyEventConsumer
    }

    override fun getSettings(): app.analytics2.AdEventLogger {
        return dependencies.settings
    }

    /**
     * Getter names do not match their return types: getNetworkClient returns a Clock and getClock
     * returns an EventTracker, each read from the property of the same name on dependencies.
     */
    override fun getNetworkClient(): app.utils.Clock {
        return dependencies.networkClient
    }

    override fun getClock(): tracking.EventTracker {
        return dependencies.clock
    }

    override fun getScheduler(): appstate.Scheduler {
        return dependencies.scheduler
    }
}
