package core.factory

import com.lorrafen.analytics.fairfax.data.storage.db.FairFaxDatabase

import java.util.logging.Level

import fairfax.uploader.FairFaxUploader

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
            consentFlow = consentState,
            remoteConfigSource = remoteConfig,
            connectivityMonitor = connectivityMonitor,
            storage = FairFaxEventsRepository(
                FairFaxDatabase.getInstance(context).eventDao(),
                EventMapper(),
            ),
            delivery = deliveryService.value,
            scope = scope
        )
        // 3. Logger
        analytics.logger.log(Level.FINE, "[FAIRFAX]: INITIALIZED")
        // 4. Callback
        onInitialized()
    }
}
