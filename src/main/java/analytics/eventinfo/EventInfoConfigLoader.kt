/*
 * Keeps the per-event table of providers and flags. A stored CSV is parsed in the background at
 * construction. Each time the session lifecycle emits 101 while the network is up, the current ads
 * consent becomes ad config JSON for the remote table request, and its CSV replies are parsed too.
 * Each successful parse replaces config, which filterEvents and eventInfo read.
 */
package analytics.eventinfo

import android.content.Context
import app.extensions.getVersionName
import app.extensions.isDebuggable
import app.scope.DispatcherScopes
import consent4.ConsentManager
import analytics.config.SettingsStore
import analytics.event.EventInfo
import analytics.event.EventInfoImpl
import analytics.filter.EventInfoFilter
import identification.AdConfigManager
import app.session.SessionTracker
import connection.ConnectionManager
import analytics2.StateKey
import analytics4.AnalyticsModule
import kotlinx.coroutines.CompletableDeferred as u
import kotlinx.coroutines.rx2.asFlow
import java.io.InputStreamReader
import java.util.logging.Level
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.apache.commons.csv.CSVFormat

internal class EventInfoConfigLoader(
    val context: Context,
    sessionTracker: SessionTracker,
    private val adConfigManager: AdConfigManager,
    val settings: SettingsStore,
    connectionManager: ConnectionManager,
    val consentManager: ConsentManager
) {

    val assetPath = "sdk/analytics_events.csv"
    /**
     * Completed by the first successful parse only; later tables still update config, but
     * complete() then returns false and this keeps the first table.
     */
    val configState = u<EventInfoConfigSource>()
    val configLoaded = u<Result<Unit>>()
    private val remoteConfig: EventInfoRemoteConfig

    /**
     * Empty until a table parses, so filterEvents returns an empty set and eventInfo returns null
     * before then.
     */
    private var config: EventInfoConfigSource = StaticEventInfoConfig(events = emptyMap())

    init {
        val appVersion: String = context.getVersionName()

        // The app version is passed as etag, so a request with no stored ETag yet sends it as
        // If-None-Match.
        remoteConfig = EventInfoRemoteConfig(
            context = context,
            connectionManager = connectionManager,
            etag = appVersion,
            preferences = settings
        )

        DispatcherScopes.defaultScope.launch {
            settings.eventInfoConfig()?.let { loadCsv(it, false) }
        }

        sessionTracker.lifecycleFlow()
            .filter { it == 101 }
            .filter { connectionManager.networkAvailabilityFlow().first() }
            .map { consentManager.adsConsentFlow.asFlow().first() }
            .map { consent ->
                adConfigManager.load(
                    consent.isGdprApplicable(),
                    StateKey.toEventInfoGDPR(consent.getVendorConsents())
                )
            }
            .onEach { json ->
                remoteConfig.load(json).collect { csv -> loadCsv(csv, true) }
            }
            .launchIn(DispatcherScopes.defaultScope)
    }

    fun loadCsv(source: String, saveNotEmpty: Boolean) {
        // Trimmed before both parsing and saving, so the stored copy is exactly the text that
        // parsed.
        val csv = source.trim()

        runCatching {
            parseCsv(csv)
        }.onSuccess { sourceConfig ->
            if (saveNotEmpty) settings.saveEventInfoConfig(csv)
            config = sourceConfig
            configState.complete(sourceConfig)
        }.onFailure {
            AnalyticsModule.instance.logMessage(Level.WARNING) { "[EventInfoConfig] cannot parse csv: $it" }

            // Debug builds rethrow the parse error; other builds log it and keep the previous
            // config.
            if (context.isDebuggable()) throw it
        }
    }

    private fun parseCsv(data: String): StaticEventInfoConfig {
        val result: MutableMap<String, EventInfo> = mutableMapOf()

        // setHeader() with no names takes the first record as the header, and skipping that record
        // keeps it out of the loop, so columns are read by name.
        val format = CSVFormat.EXCEL.builder()
            .setDelimiter(',')
            .setHeader()
            .setSkipHeaderRecord(true)
            .build()

        // Reading a required column the header lacks throws, which fails the whole parse in
        // loadCsv; only ml and fairfax are checked with isSet and default to empty.
        format.parse(InputStreamReader(data.byteInputStream())).forEach { record ->
            val event = record["event_name"]

            val gdprValue = record["gdpr"]

            val csvAdjustToken = record["adjust_token"]

            val adjustValue = record["adjust"]
            val facebookValue = record["facebook"]
            val firebaseValue = record["firebase"]
            val etsValue = record["ets"]
            val immediateValue = record["immediate"]
            val mlValue = if (record.isSet(COLUMN_ML)) record[COLUMN_ML] else ""
            val fairfaxValue = if (record.isSet(COLUMN_FAIRFAX)) record[COLUMN_FAIRFAX] else ""

            // Only the exact text 1 enables a flag. For example, adjust=1, facebook=0, firebase=1
            // and an empty ets give platforms {adjust, firebase}, while "true" or " 1" count as
            // off.
            val providers = mutableSetOf<String>().apply {
                if ("1" == adjustValue) add("adjust")
                if ("1" == facebookValue) add("facebook")
                if ("1" == firebaseValue) add("firebase")
                if ("1" == etsValue) add("ets")
                if ("1" == fairfaxValue) add("fairfax")
            }

            val gdpr: Boolean = "1" == gdprValue
            val immediate: Boolean = "1" == immediateValue
            val machineLearning: Boolean = "1" == mlValue

            val eventInfo = EventInfoImpl(
                platforms = providers,
                token = csvAdjustToken,
                gdpr = gdpr,
                immediate = immediate,
                ml = machineLearning
            )

            // A row without a name is logged and dropped while the rest of the table still loads.
            if (event.isNullOrEmpty()) {
                AnalyticsModule.instance.logMessage(Level.WARNING) { "[EventInfoConfig] Invalid csv record: $record" }
                return@forEach
            }

            // A repeated event name overwrites the earlier row, so the last one wins.
            result[event] = eventInfo
        }

        return StaticEventInfoConfig(result)
    }

    /**
     * Returns the names whose row passes the filter, read from whichever table is current at the
     * call.
     */
    fun filterEvents(filter: EventInfoFilter): Set<String> {
        val filteredEvents = config.getEvents().filterValues(filter)
        return filteredEvents.keys
    }

    /** The row of the current events table for this event name, or null if it has none. */
    fun eventInfo(name: String): EventInfo? = config.getEvents()[name]

    private companion object Companion {

        /** Column "ml" in analytics_events.csv */
        const val COLUMN_ML: String = "ml"

        /** Column "fairfax" in analytics_events.csv */
        const val COLUMN_FAIRFAX: String = "fairfax"
    }
}
