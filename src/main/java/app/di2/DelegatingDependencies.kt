package app.di2

import app.di.Dependencies
import app.utils.Clock
import config.AppConfig
import di.wiring.SessionSource
import analytics2.EventConsumer
import network.NetworkClient
import scheduling.Scheduler
import settings.Settings

/**
 * Each getter reads di.dependencies on every access rather than caching, so callers always see
 * whatever dependencies the session source currently holds.
 */
class DelegatingDependencies(
    private val config: AppConfig,
    private val di: SessionSource,
) : Dependencies {
    /**
     * Forwarded unchanged from the current session dependencies.
     */
    override val firstPartyEventConsumer: EventConsumer
        get() = di.dependencies.firstPartyEventConsumer

    override val settings: Settings
        get() = di.dependencies.settings

    override val networkClient: NetworkClient
        get() = di.dependencies.networkClient

    override val clock: Clock
        get() = di.dependencies.clock

    override val scheduler: Scheduler
        get() = di.dependencies.scheduler
}
