/*
 * Implements DependencyProvider by passing each request to the parent AnalyticsComponent's
 * dependencies.
 */
package app.components

import ads.attempt.AttemptLogger2
import ads.config.AdConfig
import ads.floor.FloorPolicy
import ads.provider2.DependencyProvider
import kotlinx.coroutines.CoroutineScope
import analytics.component.AnalyticsComponent
import analytics2.AnalyticsManager
import app.analytics2.AdEventLogger
import app.coroutines.CoroutineScopeProvider
import app.utils.Clock

/**
 * Exposes the dependencies held by the parent component.
 */
internal class DelegatingComponents(
    private val application: CoroutineScopeProvider,
    private val scope: CoroutineScope,
    private val parent: AnalyticsComponent,
    private val services: FloorPolicy,
    private val factory: AttemptLogger2
) : DependencyProvider {

    /**
     * Method names differ from what they return: eventConsumer gives adConfig, params gives
     * adEventLogger and dispatcher gives analyticsManager; keep these pairings when editing, since
     * callers rely on the returned types.
     */
    override fun eventConsumer(): AdConfig {
        return parent.dependencies.adConfig()
    }


    override fun params(): AdEventLogger {
        return parent.dependencies.adEventLogger()
    }


    override fun clock(): Clock {
        return parent.dependencies.clock()
    }


    override fun dispatcher(): AnalyticsManager {
        return parent.dependencies.analyticsManager()
    }

}
