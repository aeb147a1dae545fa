/*
 * Tracks app stability across runs. At startup it reads what the previous run left in storage and
 * reports it as an ad crash. While running, it persists the current ad crash info and per-format
 * ad load states, so a later run can report them. The ANR killer and ANR detector are switched on
 * and off by remote config and by foreground states 100 and 101. All of these parts share state
 * through the storage preference keys and the mutable sessionState and interrupted fields.
 */
package stability

import app.scopes.AppScopes
import app.scope.DispatcherScopes
import com.lorrafen.ads.Ads
import app.anr.AnrKillerConfigMapper
import app.anr.DefaultStabilityConfig
import app.anr.StabilityConfig
import app.anr.StabilityConfigMapper
import f4.MemoryData
import app.utils.Clock
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import app.auction.AdProvider
import ads.analytics.AdLoadStateInfo
import anr.AnrDetectorAdapter
import anr.AnrKiller
import rd.CrashData
import rd.toCrashData
import sd.StabilityStorage
import config.ConfigApi as ConfigSource
import ads.utils.ApplicationTracker
import app.events2.EventBus
import java.util.concurrent.TimeUnit

internal class StabilityTracker(
    configSource: ConfigSource,
    val contextHolder: ApplicationTracker,
    val adProviders: List<AdProvider>,
    val storage: StabilityStorage,
    val crashReporter: AdCrashReporter,
    clock: Clock,
    val eventBus: EventBus
) : SessionTimes {

    /**
     * Once set from config, the foreground filter below drops every state, so the detector is
     * never restarted.
     */
    var interrupted: Boolean = false

    /**
     * Starts with both flags false, then is replaced by each config emission.
     */
    var sessionState: StabilityConfig

    val crashTracker: AnrKiller

    val sessionTracker: AnrDetectorAdapter

    init {
        AnrKillerConfigMapper.parse(null)
        // The stored ANR config is used when present, so the killer has settings before remote
        // config arrives; otherwise a default parsed from null is used.
        sessionState = StabilityConfig(
            false,
            false,
            storage.anrConfig ?: AnrKillerConfigMapper.parse(null),
            DefaultStabilityConfig.defaultMode
        )

        val applicationContext = contextHolder.application.applicationContext
        // The lambda reads sessionState on each call, so later config updates reach the killer
        // without rebuilding it.
        crashTracker = AnrKiller(applicationContext, { sessionState.anrConfig }, storage)
        // Each detected ANR records the current time in storage.lastAnrTime.
        sessionTracker = AnrDetectorAdapter { anr.AnrDetector { storage.lastAnrTime = System.currentTimeMillis() } }

        startCrashTracking()

        configSource.observe(StabilityConfigMapper(), false).onEach { config ->
            sessionState = config
            interrupted = config.isInterrupted
            // Stopping here and filtering below keeps the detector off for the rest of the
            // process.
            if (interrupted) {
                sessionTracker.stopWatching()
            }
            // Reads the anrConfig just assigned through the provider lambda, so the killer's state
            // follows each config.
            if (!crashTracker.configProvider().isEnabled) {
                crashTracker.stopWatching()
            } else {
                crashTracker.startMonitoring(AppScopes.ioScope)
            }
            // Persisted so the next launch starts with this config.
            storage.anrConfig = sessionState.anrConfig
        }.launchIn(DispatcherScopes.defaultScope)

        contextHolder.observeForeground(true)
            .onEach { state ->
                when (state) {
                    // The killer handling runs for every state, even when interrupted; state 100
                    // stops it and 101 starts it.
                    100 -> crashTracker.stopWatching()
                    101 -> crashTracker.startMonitoring(AppScopes.ioScope)
                }
            }
            .filter {
                !interrupted
            }
            .onEach { state ->
                when (state) {
                    // Reversed pairing: state 100 starts the detector and 101 stops it.
                    100 -> sessionTracker.startWatching()
                    101 -> sessionTracker.stopWatching()
                }
            }
            .launchIn(DispatcherScopes.defaultScope)
    }

    private fun startCrashTracking() {
        AppScopes.ioScope.launch {
            val prefs = storage.preferences
            // Any read or parse failure is swallowed, and session tracking still starts
            // afterwards.
            runCatching {
                val isInterrupted = prefs.getBoolean("session_interrupted", false)
                val editor = prefs.edit()
                // Removed and committed before reporting, so a failing report is not retried from
                // this flag.
                editor.remove("session_interrupted")
                editor.commit()
                // The previous run is reported when it ended while the session was flagged as interrupted.
                if (isInterrupted) {
                    // When no crash_data was stored, Gson returns null for the null string, and
                    // reportCrash writes its placeholder.
                    val crashData = storage.gson.fromJson(prefs.getString("crash_data", null), CrashData::class.java)
                    storage.clearCrashData()

                    val memData = storage.gson.fromJson(prefs.getString("crash_memory_data", null), MemoryData::class.java)
                    val memoryEditor = prefs.edit()
                    memoryEditor.remove("crash_memory_data")
                    memoryEditor.commit()

                    val banner = storage.getAdState(Ads.BANNER)
                    val interstitial = storage.getAdState(Ads.INTERSTITIAL)
                    val rewarded = storage.getAdState(Ads.REWARDED)
                    // Missing count defaults to 0.
                    val threads = prefs.getInt("crash_thread_count", 0)
                    prefs.edit().run {
                        remove("crash_thread_count")
                        commit()
                    }

                    // The issue flag comes from storage.sessionInterrupted, which is reset right
                    // after.
                    crashReporter.reportCrash(crashData, memData, banner, interstitial, rewarded, threads, storage.sessionInterrupted)
                    storage.sessionInterrupted = false
                    storage.sessionStart = System.currentTimeMillis()
                }
            }
            // Called only after the previous run's flag has been read and cleared, because this
            // tracking starts overwriting "session_interrupted".
            startSessionStateTracking()
        }

        // Crash info from all providers is merged; each non-null value overwrites crash_data and
        // null clears it, so only the latest survives into the next run.
        adProviders.map { it.observeCrashInfo() }.merge().onEach { info ->
            if (info != null) {
                val crashData = toCrashData(info)
                val editor = storage.preferences.edit()
                editor.putString("crash_data", storage.gson.toJson(crashData))
                editor.commit()
            } else {
                storage.clearCrashData()
            }
        }.launchIn(DispatcherScopes.ioScope)

        // One key per ad type: a state with no provider removes the entry, and any other state is
        // saved for getAdState on the next launch.
        adProviders.map { it.observeLoadState() }.merge().onEach { state ->
            if (state.provider == null) {
                val key = StabilityStorage.adStateKey(state.type)
                val editor = storage.preferences.edit()
                editor.remove(key)
                editor.commit()
            } else {
                val key = StabilityStorage.adStateKey(state.type)
                val editor = storage.preferences.edit()
                editor.putString(key, storage.gson.toJson(state, AdLoadStateInfo::class.java))
                editor.commit()
            }
        }.launchIn(DispatcherScopes.ioScope)

        DispatcherScopes.mainScope.launch {
            // The previous default handler is handed to the wrapper installed here.
            val defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
            Thread.setDefaultUncaughtExceptionHandler(
                StabilityExceptionHandler(this@StabilityTracker, defaultUncaughtExceptionHandler)
            )
        }
    }

    private fun startSessionStateTracking() {
        // Maps state 101 to true; distinctUntilChanged writes only on change, so states 100, 101,
        // 101 write false and then true once.
        contextHolder.observeForeground(true)
            .map { it == 101 }
            .distinctUntilChanged()
            .onEach { isInterrupted ->
                val editor = storage.preferences.edit()
                editor.putBoolean("session_interrupted", isInterrupted)
                editor.commit()
                // True stamps sessionStart, and false stamps backgroundStart.
                if (isInterrupted) storage.sessionStart = System.currentTimeMillis() else storage.backgroundStart = System.currentTimeMillis()
            }
            .launchIn(DispatcherScopes.ioScope)
    }

    /**
     * Returns the number of seconds from the last session start.
     */
    override fun getSessionSeconds(): Long {
        val start= storage.sessionStart
        // A start of 0 or less means unset and gives -1; a start 5,000 ms ago gives 5.
        return if (start > 0) {
            TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - start)
        } else {
            -1
        }
    }

    /**
     * Return the number of seconds from the last session background move.
     */
    override fun getBackgroundSeconds(): Long {
        val start= storage.backgroundStart
        // Same rule as getSessionSeconds, applied to backgroundStart.
        return if (start > 0) {
            TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - start)
        } else {
            -1
        }
    }
}
