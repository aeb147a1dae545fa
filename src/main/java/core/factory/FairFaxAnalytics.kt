/*
 * Reports consent changes to a remote upload service and keeps a rejected consent in key-value
 * storage until it is delivered. When configState first becomes enabled, the init block starts two
 * collectors. One sends each consent state. The other retries the stored rejection whenever
 * connectivity reports true. A stored last-sent status stops granted or rejected from being
 * reported twice. The delivery service is built lazily by FairFaxInitializer on first use, and
 * flushMutex makes flushes run one at a time, so overlapping triggers read and clear the pending
 * record in turn.
 */
package core.factory

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicBoolean
import java.util.logging.Level
import app.lifecycle.adjust.AdjustStateTracker
import config.BatchConfig
import connectivity.ConnectionManager
import consent.ConsentState
import analytics.fairfax.FairFaxRemoteConfigHolder
import analytics.fairfax.ManifestReader
import analytics.fairfax.UuidProvider
import app.flow2.AppDispatchers
import lifecycle.ActivityTracker
import analytics4.AnalyticsModule
import storage.KeyValueStorage
import remote.RemoteUploadRepository

internal class FairFaxAnalytics(
    val context: Context,
    val scope: CoroutineScope,
    activityTracker: ActivityTracker,
    val adjustStateTracker: AdjustStateTracker,
) {

    companion object {
        const val LAST_CONSENT_STATUS = "last_consent_status"
        const val PENDING_REJECTED_TIMESTAMP = "pending_rejected_consent_ts"
        const val PENDING_REJECTED_UID = "pending_rejected_consent_uid"
    }

    var flushJob: FairFaxTrackerImpl? = null

    val started = AtomicBoolean(false)
    val connectivityMonitor = ConnectionManager.getInstance(context)
    val keysRepository = ManifestReader(context)
    /**
     * Starts with enabled false, so the init block's collectors are not started until a config
     * with enabled set is published.
     */
    val configState = MutableStateFlow(BatchConfig(false, 60, 50, 20, 1048576, emptySet()))

    val storage = KeyValueStorage(context, scope)
    val consentLocalSource: UuidProvider = UuidProvider(storage)
    val cacheSource = FairFaxRemoteConfigHolder(storage)
    val flushMutex = Mutex()

    /**
     * Built on first access, which happens inside a consent send or a flush, so keys are loaded
     * again at that point. If the initializer throws, lazy caches nothing and the next access
     * tries again; the callers' runCatching in init absorbs the exception.
     */
    val deliveryService by lazy {
        FairFaxInitializer(this, 0).invoke() as RemoteUploadRepository
    }

    /**
     * PENDING is ignored by sendConsentUpdate, so nothing is sent until another state is set.
     */
    val consentState: MutableStateFlow<ConsentState> = MutableStateFlow(ConsentState.PENDING)

    init {
        scope.launch {

            // Wait until the config is enabled before reacting to consent and network changes
            configState.first { it.enabled }

            // launchIn starts this as its own coroutine in scope, so the outer launch goes on at
            // once. A StateFlow delivers its current value on collection, so the state at that
            // moment is sent too. runCatching keeps one failed send from cancelling the collector.
            consentState.onEach { state ->
                runCatching { sendConsentUpdate(state) }
            }.launchIn(scope)

            // Only true values pass, so every report of an available connection triggers a retry
            // of the stored rejection.
            connectivityMonitor.state
                .filter { it }
                .onEach {
                    val log = AnalyticsModule.log
                    if (log.enabled) {
                        log.logger.log(
                            Level.INFO,
                            "[FAIRFAX][CONSENT_UPDATE] network available -> flush pending rejected",
                        )
                    }
                    runCatching { flushPendingRejected() }
                }
                .launchIn(scope)
        }
    }

    private suspend fun sendConsentUpdate(state: ConsentState) {

        // Compared with the literals "granted" and "rejected" that this method writes below.
        val lastSentStatus = storage.prefs().getString(LAST_CONSENT_STATUS).get()

        val log = AnalyticsModule.log
        if (log.enabled) {
            log.logger.log(Level.INFO, "[FAIRFAX][CONSENT_UPDATE] consent state=$state, " +
                "lastSentStatus=$lastSentStatus")
        }

        when (state) {
            // Granted is sent with no uid and the current time. Recording "granted" afterwards
            // makes a repeated GRANTED emission skip the send.
            ConsentState.GRANTED -> {
                if (lastSentStatus == "granted") {
                    if (log.enabled) {
                        log.logger.log(Level.INFO, "[FAIRFAX][CONSENT_UPDATE] granted: already sent, skip")
                    }
                } else {
                    sendConsent(
                        consentKey = "granted",
                        consentString = null,
                    )
                    storage.prefs().getString(LAST_CONSENT_STATUS).set("granted")
                }
            }

            // Unlike granted, the rejection is first saved with its time and uid, then marked as
            // sent, then flushed. Marking it before delivery stops a repeated DENIED from saving a
            // newer record. If the flush fails, the saved record waits for the network-triggered
            // retry.
            ConsentState.DENIED -> {
                if (lastSentStatus == "rejected") {
                    // уже отправили — повторно не шлём
                    if (log.enabled) {
                        log.logger.log(Level.INFO, "[FAIRFAX][CONSENT_UPDATE] rejected: already sent, skip")
                    }
                    return
                }

                if (log.enabled) {
                    log.logger.log(Level.INFO, "[FAIRFAX][CONSENT_UPDATE] rejected: persisted to storage " +
                        "(legal obligation), keep until delivered")
                }

                storage.savePendingRejected(
                    timestamp = System.currentTimeMillis(),
                    uid = consentLocalSource.getOrCreateUuid(),
                )

                storage.prefs().getString(LAST_CONSENT_STATUS).set("rejected")

                flushPendingRejected()
            }

            // Neither state sends anything.
            ConsentState.AUTO_CONSENT_REGION -> Unit

            ConsentState.PENDING -> Unit
        }
    }

    suspend fun clearUserData() = withContext(AppDispatchers.mainDispatcher) {
        // The clear-data block runs on the main dispatcher, and this call suspends until it
        // finishes.
        ClearUserDataBlock(this@FairFaxAnalytics)()
    }

    /** Loads the keys, then starts the tracker and the uploader; [onInitialized] runs once they are up. */
    fun initialize(onInitialized: () -> Unit) {
        // Credentials are loaded here, and loaded again separately by FairFaxInitializer when
        // deliveryService is first built.
        scope.launch { InitializeServicesBlock(this@FairFaxAnalytics, keysRepository.loadCredentials(), onInitialized)() }
    }

    /**
     * The lock is held across the network call, so a second trigger waits and then sees either the
     * cleared record or the same one still pending.
     */
    suspend fun flushPendingRejected(): Unit = flushMutex.withLock {

        // In an auto-consent region the stored record is left in place rather than deleted.
        if (consentState.value == ConsentState.AUTO_CONSENT_REGION) {
            val log = AnalyticsModule.log
            if (log.enabled) {
                log.logger.log(Level.INFO, "[FAIRFAX][CONSENT_UPDATE] rejected: region OTHER, skip flush")
            }
            return@withLock
        }

        // The default 0 marks "nothing pending". Example: after a successful flush deletes the
        // key, the next call reads 0 and returns at once.
        val savedTimestamp = storage.prefs().getLong(0L, PENDING_REJECTED_TIMESTAMP).get()
        if (savedTimestamp <= 0L) return@withLock

        val savedUid = storage.prefs().getString(PENDING_REJECTED_UID).get()

        val log = AnalyticsModule.log
        if (log.enabled) {
            log.logger.log(Level.INFO, "[FAIRFAX][CONSENT_UPDATE] rejected: flushing pending " +
                "[ts=$savedTimestamp]")
        }

        // Sends the saved rejection time rather than the current time, so a late delivery still
        // carries when the user rejected.
        val result = deliveryService.sendConsentUpdate(
            previousAdState = "rejected",
            currentTime = savedTimestamp,
            adjustUserId = savedUid,
        )

        result.onSuccess {
            // Both keys are removed only on success. On failure they stay for the next
            // network-available trigger.
            storage.prefs().getLong(PENDING_REJECTED_TIMESTAMP).delete()
            storage.prefs().getString(PENDING_REJECTED_UID).delete()
            val deliveredLog = AnalyticsModule.log
            if (deliveredLog.enabled) {
                deliveredLog.logger.log(Level.INFO, "[FAIRFAX][CONSENT_UPDATE] rejected: delivered, cleared from storage")
            }
        }.onFailure { error ->
            val failedLog = AnalyticsModule.log
            if (failedLog.enabled) {
                failedLog.logger.log(Level.INFO, "[FAIRFAX][CONSENT_UPDATE] rejected: not delivered " +
                    "(${error.message}), kept, will retry on network")
            }
        }
    }

    /**
     * Delivery errors are only logged, never thrown, so callers always continue. consentString is
     * passed as the user id, and the time is taken at the moment of sending.
     */
    suspend fun sendConsent(consentKey: String, consentString: String?) {

        val result = deliveryService.sendConsentUpdate(
            previousAdState = consentKey,
            currentTime = System.currentTimeMillis(),
            adjustUserId = consentString,
        )

        result.onSuccess {
            val log = AnalyticsModule.log
            if (log.enabled) {
                log.logger.log(Level.INFO, "[FAIRFAX][CONSENT_UPDATE] $consentKey: delivered")
            }
        }.onFailure { error ->
            val log = AnalyticsModule.log
            if (log.enabled) {
                log.logger.log(Level.INFO, "[FAIRFAX][CONSENT_UPDATE] $consentKey: failed (${error.message})")
            }
        }
    }
}
