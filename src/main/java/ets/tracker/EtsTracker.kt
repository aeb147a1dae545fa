/*
 * Builds the whole ETS store-and-send pipeline in its constructor and exposes only the
 * EventRegistrar that callers dispatch events into. The registrar gets the shared config flow, the
 * consent manager, an EventRepository over the database DAO, and a list of handlers. The instant,
 * batch and cleanup controllers are built over the same config flow and repository, but their
 * instances are not kept here. A version migration is launched without being awaited, so it may
 * still be running while the rest starts. One connection manager is shared across trackers through
 * SdkLogger.listener.
 */
package ets.tracker

import identification.AdConfigManager
import android.content.Context
import android.os.Bundle
import com.lorrafen.analytics.ets.db.EtsDatabase
import com.lorrafen.analytics.ets.utils.BundleSerializer
import com.google.gson.GsonBuilder
import zalvatec.ZalvaTecFlow
import connection.ConnectionManager
import consent4.ConsentManager
import analytics.batch.BatchSendEventControllerImpl
import analytics.batch.EventRegistrar
import analytics.batch.CleanUpOutdatedEventControllerImpl
import analytics.batch.ImmediateSendEventControllerImpl as InstantEtsSendEventController
import coroutines.CoroutineScopes
import analytics.events.EventDao
import app.sdkcore.SdkLogger
import app.extensions.getPrefs
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import lifecycle.AppLifecycle
import mapper.EventSerializer
import analytics.migration.MigrationEnvironment
import analytics.migration.VersionMigrationCoroutine
import analytics.ets.web.ZalvaTec
import analytics.ets.web.EtsConnectionManagerImpl
import api.EtsApiConfig
import com.lorrafen.analytics.event.AnalyticsEvent
import providers.EtsAppStateListener
import providers.EtsApiLoader
import providers.EtsConsentListener
import providers.EtsRequestConfig
import providers.EtsSessionListener
import config.Config as RemoteConfig
import repository.EventRepository
import store.EtsConfigStore
import app.utils.Clock

internal class EtsTracker(
    context: Context,
    appId: String,
    listener: (AnalyticsEvent) -> Unit
) {

    /**
     * The only field, assigned once at the end of init.
     */
    val registerEventController: EventRegistrar

    init {
        val component = SdkLogger

        val migrationEnvironment = MigrationEnvironment(context)
        val prefs = context.getPrefs("com.lorrafen.analytics.ets.SETTINGS")
        // Fire-and-forget on the IO scope: construction continues, and the database opened below
        // may be used before the migration completes.
        CoroutineScopes.ioScope.launch {
            VersionMigrationCoroutine(prefs, migrationEnvironment).migrate()
        }

        val consentManager = ConsentManager.getInstance()

        val eventDao: EventDao = EtsDatabase.getOrCreate(context).eventDao()

        // Registers BundleSerializer so the EventSerializer can turn Bundle payloads into JSON for
        // storage.
        val jsonMapper = run {
            val gson = GsonBuilder()
                .registerTypeAdapter(Bundle::class.java, BundleSerializer())
                .create()
            EventSerializer(gson)
        }
        val configProvider = RemoteConfig.requireValue()
        val configStore = EtsConfigStore()
        // This one flow is shared by the connection manager, the registrar, the consent listener
        // and all three controllers.
        val configFlow = ZalvaTecFlow(configProvider, configStore, component.logger)

        val apiConfig = EtsApiConfig(context)

        // Shared connection manager, created once and kept for later trackers
        val connectionManager = SdkLogger.listener ?: run {
            // Runs only when SdkLogger.listener is null. If a manager already exists, it is reused
            // as is, so this tracker's appId and configFlow do not reach it.
            val connectionFactory = ConnectionManager.getInstance(context)
            EtsConnectionManagerImpl(
                appId = appId,
                connectionManager = connectionFactory,
                eventSource = configFlow,
                logger = component.logger
            )
        }.also { SdkLogger.listener = it }

        val zalvaTec = ZalvaTec(appId, apiConfig, connectionManager)

        val repository = EventRepository(
            eventDao = eventDao,
            jsonMapper = jsonMapper,
            zalvaTec = zalvaTec,
            consentManager = consentManager,
            logger = component.logger,
        )
        // Used only by the cleanup controller below.
        val clock = Clock()


        val sessionTracker = AppLifecycle.getInstance().getSessionInfo()

        val adConfig = AdConfigManager.getInstance()
        val requestConfig = EtsRequestConfig(connectionManager, apiConfig)

        val stateTracker = AppLifecycle.getInstance().getAppState()
        val adjustStateTracker = EtsAppStateListener(consentManager, stateTracker)

        val configLoader = EtsApiLoader()

        // Seeded with the current value so adId is set before the flow's first collected emission.
        // The collectors below run on the default scope and are never cancelled here.
        configLoader.adId = adConfig.adIdFlow.value
        adConfig.adIdFlow
            .onEach { configLoader.adId = it }
            .launchIn(CoroutineScopes.defaultScope)
        // Unlike adId, userId has no seed and stays unset until euidStore emits.
        adConfig.euidStore.updates
            .onEach { configLoader.userId = it }
            .launchIn(CoroutineScopes.defaultScope)
        // Passed to the registrar in this order, from request config through app state, ids,
        // session and consent.
        val eventRegistrarListeners = listOf(
            requestConfig,
            adjustStateTracker,
            configLoader,
            EtsSessionListener(AppLifecycle.getInstance().getSessionNs()),
            EtsConsentListener(configFlow)
        )


        // Also stored in SdkLogger.handler, replacing any registrar an earlier tracker put there.
        registerEventController = EventRegistrar(
            config = configFlow,
            consentManager = consentManager,
            repository = repository,
            handlers = eventRegistrarListeners,
            logger = component.logger,
            listener = listener
        ).also { component.handler = it }

        // Built over the registrar and repository; the instance is not kept in a variable.
        InstantEtsSendEventController(
            config = configFlow,
            registerController = registerEventController,
            eventStorage = repository,
            logger = component.logger
        )

        // Receives the connection manager as its app state source.
        BatchSendEventControllerImpl(
            configFlow = configFlow,
            consentManager = consentManager,
            eventStorage = repository,
            sessionTracker = sessionTracker,
            appStateSource = connectionManager,
            adConfigManager = adConfig,
            logger = component.logger
        )

        // Needs the clock and session tracker to judge which stored events are outdated.
        CleanUpOutdatedEventControllerImpl(
            configFlow = configFlow,
            sessionTracker = sessionTracker,
            repository = repository,
            clock = clock,
            logger = component.logger
        )

        component.logger.info { "initialization finished" }
    }
}
