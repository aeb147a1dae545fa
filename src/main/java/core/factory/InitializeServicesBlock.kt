/*
 * Initializes analytics in a fixed order. It first creates the tracker and stores it in flushJob,
 * then builds an uploader wired to config, consent, lifecycle, connectivity, the event database
 * and deliveryService. It then logs at FINE and calls onInitialized last, so the callback already
 * sees flushJob set.
 */
package core.factory

import analytics.credentials.Credentials
import analytics.fairfax.FairFaxEventsRepositoryImpl as FairFaxEventsRepository
import analytics4.AnalyticsModule
import com.lorrafen.analytics.fairfax.data.storage.db.FairFaxDatabase

import java.util.logging.Level

import fairfax.uploader.FairFaxUploader
import lifecycle.AppLifecycle

internal class InitializeServicesBlock(
    private val analytics: FairFaxAnalytics,
    private val credentials: Credentials,
    private val onInitialized: () -> Unit
) {
    suspend operator fun invoke() = with(analytics) {
        // 1. Infrastructure
        flushJob = FairFaxTrackerImpl(context, credentials.apiKey, credentials.hmacKey, scope, configState)
        // 2. Uploader
        FairFaxUploader(
            configFlow = configState,
            consentStateFlow = consentState,
            lifeCycle = AppLifecycle.getInstance(),
            connectionManager = connectivityMonitor,
            eventStorage = FairFaxEventsRepository(
                FairFaxDatabase.getInstance(context).eventDao(),
            ),
            remoteRepository = deliveryService,
            scope = scope
        )
        // 3. Logger
        AnalyticsModule.logger.log(Level.FINE, "[FAIRFAX]: INITIALIZED")
        // 4. Callback
        onInitialized()
    }
}
